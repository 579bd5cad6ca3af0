/*
 * Assembles each results tab from three parts: a scope test choosing the URLs the tab lists, a key
 * function feeding SeoElement's key index, and filter tests kept in the order they are chained.
 * create returns the tabs set by the configuration. analytics and searchConsole build tabs whose
 * column functions look up their values in a CrawlResults by the URL's address. The helpers near
 * the end settle trimming and emptiness in one place, so a value that one filter counts as missing
 * is treated the same way by the length and pixel filters. Columns numbers the data columns behind
 * a shared Address root column.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;

import seo.spider.columndata.ColumnData;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCustomSearchConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.data.ContentTypeCategory;
import seo.spider.data.Image;
import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.google.searchconsole.GSCResults;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.catalog.ColumnCatalog;
import seo.spider.results.CrawlResults;
import seo.spider.http.FetchResponse;
import seo.spider.seoelements.OverviewChartData.ChartType;
import seo.spider.theme.SnippetStyle;
import seo.spider.theme.SnippetStyles;

/**
 * Builds the SEO elements of a crawl's results, in tab order. The bounds of the length filters are read
 * from the configuration's filter watermarks when a URL is added, the pixel widths of titles and
 * descriptions from the default snippet style.
 */
public final class SeoElements
{
	/**
	 * Element names: each element returns its name as both name and chart title, so renaming one
	 * changes what UIModeConfig's allow list must hold.
	 */
	public static final String INTERNAL = "Internal";
	public static final String EXTERNAL = "External";
	public static final String URI = "URI";
	public static final String PAGE_TITLES = "Page Titles";
	public static final String META_DESCRIPTION = "Meta Description";
	public static final String META_KEYWORDS = "Meta Keywords";
	public static final String IMAGES = "Images";
	public static final String CANONICALS = "Canonicals";
	public static final String PAGINATION = "Pagination";
	public static final String CUSTOM_SEARCH = "Custom Search";
	public static final String CUSTOM_EXTRACTION = "Custom Extraction";
	public static final String ANALYTICS = "Analytics";
	public static final String SEARCH_CONSOLE = "Search Console";

	/**
	 * Filter names taken from HeadingElementNames, so the shared text filters read the same on the
	 * title, description, keyword and heading tabs.
	 */
	private static final String MISSING = HeadingElementNames.MISSING;
	private static final String DUPLICATE = HeadingElementNames.DUPLICATE;
	private static final String MULTIPLE = HeadingElementNames.MULTIPLE;
	private static final String OVER_MAX_CHARACTERS = HeadingElementNames.OVER_MAX_CHARACTERS;
	private static final String BELOW_MIN_CHARACTERS = "Below Min Characters";
	private static final String OVER_MAX_PIXELS = "Over Max Pixels";
	private static final String BELOW_MIN_PIXELS = "Below Min Pixels";

	private SeoElements()
	{
	}

	/**
	 * The filters capture the watermark object, not its numbers. An edited bound applies to every
	 * URL tested after the edit, and a URL already listed moves only when add or remove tests it
	 * again.
	 */
	public static List<SeoElement> create(SpiderConfig config)
	{
		SpiderFilterWatermarkConfig bounds = config.getSettings().mFilterWaterMarksConfig;
		// One snippet style serves both the title and the description pixel filters of the
		// elements built here.
		SnippetStyle style = SnippetStyles.defaultStyle();
		List<SeoElement> elements = new ArrayList<SeoElement>();
		elements.add(contentTypes(INTERNAL, SpiderURL::isInternal));
		elements.add(contentTypes(EXTERNAL, u -> !u.isInternal()));
		elements.add(responseCodes());
		elements.add(uri(bounds));
		// These pixel filters come after Multiple, because text appends that filter last. The
		// hasAny guard keeps a page with no non-blank title out of Below Min Pixels; such a page
		// is listed under Missing instead.
		elements.add(text(PAGE_TITLES, "Title", SpiderURL::getTitles, bounds::getMinTitleChars, bounds::getMaxTitleChars)
				.filter(OVER_MAX_PIXELS, (u, e) -> style.getTitleWidth(u.getTitle()) > bounds.getMaxTitlePixels())
				.filter(BELOW_MIN_PIXELS, (u, e) -> hasAny(u.getTitles()) && style.getTitleWidth(u.getTitle()) < bounds.getMinTitlePixels()));
		// The descriptions are all metas named "description", in any case, while the pixel width
		// is measured on getDescription.
		elements.add(text(META_DESCRIPTION, "Meta Description", u -> metas(u, "description"), bounds::getMinDescriptionChars,
				bounds::getMaxDescriptionChars)
				.filter(OVER_MAX_PIXELS, (u, e) -> style.getDescriptionWidth(u.getDescription()) > bounds.getMaxDescriptionPixels())
				.filter(BELOW_MIN_PIXELS, (u, e) -> hasAny(metas(u, "description"))
						&& style.getDescriptionWidth(u.getDescription()) < bounds.getMinDescriptionPixels()));
		// With both bounds null, Meta Keywords gets only All, Missing, Duplicate and Multiple.
		elements.add(text(META_KEYWORDS, "Meta Keywords", u -> metas(u, "keywords"), null, null));
		// Headings get a maximum but no minimum, so neither heading tab has Below Min Characters.
		elements.add(text(HeadingElementNames.GROUP_NAME, "H1", SpiderURL::getH1s, null, bounds::getMaxH1LengthChars));
		elements.add(text(HeadingElementNames.H2, "H2", SpiderURL::getH2s, null, bounds::getMaxH2LengthChars));
		elements.add(images(bounds));
		elements.add(canonicals());
		elements.add(pagination());
		elements.add(directives());
		// The number of custom search and extraction rows is read now; a row added later adds no
		// filter to these elements.
		elements.add(customSearch(config.getCustomSearchConfig()));
		elements.add(customExtraction(config.getCustomExtractionConfig().getInfos()));
		return elements;
	}

	/**
	 * A page whose text elements the elements judge: an internal HTML page fetched with success, or a
	 * URL never fetched (a SERP file entry, whose title and description come from the file).
	 */
	static boolean isPage(SpiderURL url)
	{
		// A status code of 0 with an empty status means no fetch happened. A robots-blocked URL
		// has code 0 but a status text, so it counts as fetched. Because && binds tighter than ||,
		// the test reads: HTML, and either not fetched or internal and successful.
		boolean fetched = url.getStatusCode() != 0 || !url.getStatus().isEmpty();
		return url.isHtml() && (!fetched || url.isInternal() && url.isSuccessful());
	}

	/**
	 * Each category filter compares one category value with ==, so a URL matches at most one of
	 * them besides All, which is what a pie chart needs.
	 */
	private static SeoElement contentTypes(String name, Predicate<SpiderURL> scope)
	{
		Columns columns = new Columns()
				.add("Content", SpiderURL::getContentType)
				.add("Status Code", SpiderURL::getStatusCode)
				.add("Status", SpiderURL::getStatus)
				.add("Size", SpiderURL::getContentLength)
				.add("Response Time", SpiderURL::getResponseTime)
				.add("Crawl Depth", SpiderURL::getDepth)
				.add("Redirect URI", SpiderURL::getRedirectUrl)
				.add("Last Modified", "Last Modified", true, SpiderURL::getLastModified);
		return new SeoElement(name, ChartType.PIE, scope, SeoElements::noKeys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true)
				.filter("HTML", (u, e) -> category(u) == ContentTypeCategory.HTML)
				.filter("JavaScript", (u, e) -> category(u) == ContentTypeCategory.JAVASCRIPT)
				.filter("CSS", (u, e) -> category(u) == ContentTypeCategory.CSS)
				.filter("Images", (u, e) -> category(u) == ContentTypeCategory.IMAGE)
				.filter("Flash", (u, e) -> category(u) == ContentTypeCategory.SWF)
				.filter("Media", (u, e) -> category(u) == ContentTypeCategory.MEDIA)
				.filter("Other", (u, e) -> category(u) == ContentTypeCategory.OTHER);
	}

	/**
	 * Integer division groups codes by their hundreds digit: 404 / 100 is 4, so 404 goes to Client
	 * Error. Code 0 goes to Blocked or No Response, decided by the status prefix. A code such as
	 * 199 or 600 is in no filter but All.
	 */
	private static SeoElement responseCodes()
	{
		Columns columns = new Columns()
				.add("Content", SpiderURL::getContentType)
				.add("Status Code", SpiderURL::getStatusCode)
				.add("Status", SpiderURL::getStatus)
				.add("Redirect URI", SpiderURL::getRedirectUrl)
				.add("Crawl State", "Crawl State", true, SpiderURL::getCrawlState);
		return new SeoElement(SeoElementNames.GROUP_NAME, ChartType.PIE, u -> true, SeoElements::noKeys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true)
				.filter(SeoElementNames.BLOCKED_BY_ROBOTS, (u, e) -> u.getStatusCode() == 0 && u.getStatus().startsWith(FetchResponse.BLOCKED_BY_ROBOTS_TXT))
				.filter(SeoElementNames.NO_RESPONSE, (u, e) -> u.getStatusCode() == 0 && !u.getStatus().startsWith(FetchResponse.BLOCKED_BY_ROBOTS_TXT))
				.filter(SeoElementNames.SUCCESS, (u, e) -> u.getStatusCode() / 100 == 2)
				.filter(SeoElementNames.REDIRECTION, (u, e) -> u.getStatusCode() / 100 == 3)
				.filter(SeoElementNames.CLIENT_ERROR, (u, e) -> u.getStatusCode() / 100 == 4)
				.filter(SeoElementNames.SERVER_ERROR, (u, e) -> u.getStatusCode() / 100 == 5);
	}

	/**
	 * Uppercase compares the address with its Locale.ROOT lower case, so the result does not vary
	 * with the default locale. Over Max Characters measures the full address: with a bound of 115,
	 * a 116-character URL is listed.
	 */
	private static SeoElement uri(SpiderFilterWatermarkConfig bounds)
	{
		Columns columns = new Columns()
				.add("Content", SpiderURL::getContentType)
				.add("Status Code", SpiderURL::getStatusCode)
				.add("Length", u -> u.getUrl().length());
		return new SeoElement(URI, ChartType.BAR, u -> u.isInternal() && u.isHtml(), SeoElements::noKeys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true)
				.filter("Non ASCII Characters", (u, e) -> u.getUrl().chars().anyMatch(c -> c > 127))
				.filter("Underscores", (u, e) -> u.getUrl().contains("_"))
				.filter("Uppercase", (u, e) -> !u.getUrl().equals(u.getUrl().toLowerCase(Locale.ROOT)))
				.filter("Parameters", (u, e) -> u.getUrl().contains("?"))
				.filter(OVER_MAX_CHARACTERS, (u, e) -> u.getUrl().length() > bounds.getMaxUriLengthChars());
	}

	/**
	 * An element over one text of a page (titles, a meta, headings) with the filters they share; the
	 * character bounds are left out when null.
	 */
	private static SeoElement text(String name, String column, Function<SpiderURL, List<String>> values,
			IntSupplier minChars, IntSupplier maxChars)
	{
		Columns columns = new Columns()
				.add("Occurrences", u -> values.apply(u).size());
		// For column "H1" this yields Occurrences, H1 1, H1 1 Length, H1 2 and H1 2 Length, and
		// the second pair starts hidden. Each length column passes its value's label as its own
		// label argument.
		for (int i = 0; i < 2; i++)
		{
			final int index = i;
			String label = column + " " + (i + 1);
			columns.add(label, label, i > 0, u -> value(values.apply(u), index))
					.add(label + " Length", label, i > 0, u -> value(values.apply(u), index).length());
		}
		// Only pages give keys, and each distinct trimmed value gives one, so countOf(v) counts
		// the pages carrying v. Two pages titled "Home" give a count of 2 and both are Duplicate,
		// the first being tested again when the second is added. A page repeating "Home" twice
		// counts once and lands only in Multiple.
		SeoElement element = new SeoElement(name, ChartType.BAR, SeoElements::isPage,
				u -> isPage(u) ? SeoElement.distinct(values.apply(u)) : Collections.<String>emptyList(), columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true)
				.filter(MISSING, (u, e) -> !hasAny(values.apply(u)))
				.filter(DUPLICATE, (u, e) -> SeoElement.distinct(values.apply(u)).stream().anyMatch(v -> e.countOf(v) > 1));
		if (maxChars != null)
		{
			// Only the first value, trimmed, is measured; a page with no value measures an empty
			// string.
			element.filter(OVER_MAX_CHARACTERS, (u, e) -> value(values.apply(u), 0).length() > maxChars.getAsInt());
		}
		if (minChars != null)
		{
			// hasAny keeps pages without a non-blank value under Missing rather than Below Min
			// Characters.
			element.filter(BELOW_MIN_CHARACTERS, (u, e) -> hasAny(values.apply(u)) && value(values.apply(u), 0).length() < minChars.getAsInt());
		}
		// Multiple counts the list as the page gives it, not its distinct values, and is appended
		// after the optional length filters.
		return element.filter(MULTIPLE, (u, e) -> values.apply(u).size() > 1);
	}

	/**
	 * The images crawled, keyed by their address; pages are keyed by the addresses of their images, so
	 * an image's alt texts are found on the pages sharing its key.
	 */
	private static SeoElement images(SpiderFilterWatermarkConfig bounds)
	{
		Columns columns = new Columns()
				.add("Content", SpiderURL::getContentType)
				.add("Size", SpiderURL::getContentLength)
				.add("Status Code", SpiderURL::getStatusCode);
		// An image and every page that embeds it share the image's address as a key, so adding
		// such a page tests the image again through SeoElement.add. Pages are indexed but are out
		// of scope, so only images are listed.
		Function<SpiderURL, Collection<String>> keys = u -> isImage(u) ? Collections.singletonList(u.getUrl())
				: u.getImages().stream().map(Image::getUrl).collect(Collectors.toList());
		// With a limit of 100 the size filter lists images over 102400 bytes. Alt texts are
		// trimmed, so an alt made only of spaces counts as missing.
		return new SeoElement(IMAGES, ChartType.BAR, SeoElements::isImage, keys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true)
				.filter("Over Max Size", (u, e) -> u.getContentLength() > bounds.getMaxImageSizeKilobytes() * 1024)
				.filter("Missing Alt Text", (u, e) -> altTexts(u, e).stream().anyMatch(String::isEmpty))
				.filter("Alt Text Over Max Characters", (u, e) -> altTexts(u, e).stream().anyMatch(a -> a.length() > bounds.getMaxImageAltTextChars()));
	}

	private static SeoElement canonicals()
	{
		Columns columns = new Columns()
				.add("Status Code", SpiderURL::getStatusCode)
				.add("Canonical Link Element 1", SpiderURL::getCanonical)
				.add("HTTP Canonical", SpiderURL::getHttpCanonical)
				.add("Indexability", u -> u.isIndexable() ? "Indexable" : "Non-Indexable");
		// Every filter here goes through canonical, so a link element hides the HTTP header. Self
		// Referencing needs an exact string match with the address.
		return new SeoElement(CANONICALS, ChartType.BAR, SeoElements::isPage, SeoElements::noKeys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true)
				.filter("Contains Canonical", (u, e) -> !canonical(u).isEmpty())
				.filter("Self Referencing", (u, e) -> canonical(u).equals(u.getUrl()))
				.filter("Canonicalised", (u, e) -> !canonical(u).isEmpty() && !canonical(u).equals(u.getUrl()))
				.filter(MISSING, (u, e) -> canonical(u).isEmpty());
	}

	private static SeoElement pagination()
	{
		Columns columns = new Columns()
				.add("Status Code", SpiderURL::getStatusCode)
				.add("Next 1", SpiderURL::getNextUrl)
				.add("Prev 1", SpiderURL::getPrevUrl);
		// First Page needs a next link and no previous one. Any page with a previous link is
		// Paginated 2+ Pages, whether or not it also has a next one.
		return new SeoElement(PAGINATION, ChartType.BAR, SeoElements::isPage, SeoElements::noKeys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true)
				.filter("Contains Pagination", (u, e) -> !u.getNextUrl().isEmpty() || !u.getPrevUrl().isEmpty())
				.filter("First Page", (u, e) -> !u.getNextUrl().isEmpty() && u.getPrevUrl().isEmpty())
				.filter("Paginated 2+ Pages", (u, e) -> !u.getPrevUrl().isEmpty());
	}

	private static SeoElement directives()
	{
		// Several robots metas are joined with "; " into one cell, while only the first meta
		// refresh is shown.
		Columns columns = new Columns()
				.add("Status Code", SpiderURL::getStatusCode)
				.add("Meta Robots 1", u -> String.join("; ", metas(u, "robots")))
				.add("X-Robots-Tag 1", u -> String.join("; ", u.getXRobotsTags()))
				.add("Meta Refresh 1", u -> u.getMetaRefreshes().isEmpty() ? "" : u.getMetaRefreshes().get(0).toString());
		// Only pages that carry a robots directive or a meta refresh are in scope.
		return new SeoElement(MetaElementNames.GROUP_NAME, ChartType.BAR,
				u -> isPage(u) && (MetaElementNames.hasDirectives(u) || !u.getMetaRefreshes().isEmpty()), SeoElements::noKeys,
				columns.list)
				.filter(MetaElementNames.ALL, (u, e) -> true)
				.filter(MetaElementNames.NOINDEX, (u, e) -> MetaElementNames.hasDirective(u, "noindex"))
				.filter(MetaElementNames.NOFOLLOW, (u, e) -> MetaElementNames.hasNofollow(u))
				.filter(MetaElementNames.NONE, (u, e) -> MetaElementNames.hasDirective(u, "none"))
				.filter(MetaElementNames.NOARCHIVE, (u, e) -> MetaElementNames.hasDirective(u, "noarchive"))
				.filter(MetaElementNames.NOSNIPPET, (u, e) -> MetaElementNames.hasDirective(u, "nosnippet"))
				.filter(MetaElementNames.REFRESH, (u, e) -> !u.getMetaRefreshes().isEmpty());
	}

	/**
	 * One filter per row of the custom search configuration, named after the row's text as it is now.
	 */
	private static SeoElement customSearch(SpiderCustomSearchConfig search)
	{
		Columns columns = new Columns()
				.add("Status Code", SpiderURL::getStatusCode);
		SeoElement element = new SeoElement(CUSTOM_SEARCH, ChartType.BAR, u -> !u.getCustomSearchResults().isEmpty(),
				SeoElements::noKeys, columns.list);
		for (int i = 0; i < search.getRowCount(); i++)
		{
			final int row = i;
			// The name is rebuilt from the row each time it is shown: text "foo" with contains set
			// gives "Filter 1: Contains foo", and an empty text gives just "Filter 1". The size
			// check leaves a URL whose results list is shorter than the row out of that filter
			// instead of raising an index error.
			element.filter(() -> "Filter " + (row + 1) + (search.getText(row).isEmpty() ? ""
					: (search.isContains(row) ? ": Contains " : ": Does Not Contain ") + search.getText(row)),
					(u, e) -> row < u.getCustomSearchResults().size() && u.getCustomSearchResults().get(row));
		}
		return element;
	}

	/**
	 * One filter and one column per row of the custom extraction configuration, found by the row's name
	 * as it is now: a page is in the filter when the extraction found something.
	 */
	private static SeoElement customExtraction(List<CustomExtractionInfo> infos)
	{
		Columns columns = new Columns()
				.add("Status Code", SpiderURL::getStatusCode);
		for (int i = 0; i < infos.size(); i++)
		{
			final int row = i;
			// Each extractor column joins the values found with "; " and reads them by the row's
			// current name, so renaming a row changes which results entry is shown.
			columns.add("Extractor " + (row + 1), u -> String.join("; ", extracted(u, infos.get(row))));
		}
		SeoElement element = new SeoElement(CUSTOM_EXTRACTION, ChartType.BAR, u -> !u.getCustomExtractionResults().isEmpty(),
				SeoElements::noKeys, columns.list);
		for (int i = 0; i < infos.size(); i++)
		{
			final int row = i;
			element.filter(() -> infos.get(row).getName(), (u, e) -> !extracted(u, infos.get(row)).isEmpty());
		}
		return element;
	}

	/**
	 * The internal pages with the Analytics metrics fetched for them, one column per metric of the catalog;
	 * the metrics not asked for by default start hidden, and a metric not fetched is empty.
	 */
	public static SeoElement analytics(CrawlResults results)
	{
		Columns columns = new Columns();
		for (GAColumnHeader header : ColumnCatalog.getInstance().getSupportedHeaders())
		{
			// A metric not asked for by default starts hidden; the columns follow the catalog's
			// order.
			columns.add(header.getLabel(), header.getLabel(), !header.getType().isDefault(),
					u -> results.getAnalyticsValue(u.getUrl(), header.getType()));
		}
		return new SeoElement(ANALYTICS, ChartType.BAR, u -> u.isInternal() && u.isHtml(), SeoElements::noKeys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true);
	}

	/** The internal pages with their Search Console clicks, impressions, CTR and position. */
	public static SeoElement searchConsole(CrawlResults results)
	{
		Columns columns = new Columns();
		for (int i = 0; i < GSCResults.COLUMNS.size(); i++)
		{
			final int column = i;
			// The column index is passed to getSearchConsoleValue, so column i shows the i-th
			// entry of GSCResults.COLUMNS.
			columns.add(GSCResults.COLUMNS.get(i), u -> results.getSearchConsoleValue(u.getUrl(), column));
		}
		return new SeoElement(SEARCH_CONSOLE, ChartType.BAR, u -> u.isInternal() && u.isHtml(), SeoElements::noKeys, columns.list)
				.filter(SeoElementNames.ALL, (u, e) -> true);
	}

	private static List<String> extracted(SpiderURL url, CustomExtractionInfo info)
	{
		// An extractor name absent from the results reads as an empty list, which the filter
		// treats as nothing found.
		return url.getCustomExtractionResults().getOrDefault(info.getName(), Collections.<String>emptyList());
	}

	private static Collection<String> noKeys(SpiderURL url)
	{
		// With no keys, SeoElement.add tests again only the added URL itself.
		return Collections.emptyList();
	}

	private static int category(SpiderURL url)
	{
		return ContentTypeCategory.of(url.getContentType());
	}

	private static boolean isImage(SpiderURL url)
	{
		return category(url) == ContentTypeCategory.IMAGE;
	}

	/** The alt texts the pages added so far give the image. */
	private static List<String> altTexts(SpiderURL image, SeoElement element)
	{
		List<String> alts = new ArrayList<String>();
		// withKey also returns the image itself, since it is keyed by its own address. Only links
		// whose address matches exactly give alt texts, one per occurrence, so a page using the
		// image twice gives two.
		for (SpiderURL page : element.withKey(image.getUrl()))
		{
			for (Image link : page.getImages())
			{
				if (link.getUrl().equals(image.getUrl()))
				{
					alts.add(link.getAlt().trim());
				}
			}
		}
		return alts;
	}

	private static String canonical(SpiderURL url)
	{
		// The link element wins; the HTTP header is used only when the link element is empty.
		return url.getCanonical().isEmpty() ? url.getHttpCanonical() : url.getCanonical();
	}

	private static List<String> metas(SpiderURL url, String name)
	{
		// Meta names match in any case, and the contents keep page order.
		return url.getMetas().stream().filter(m -> name.equalsIgnoreCase(m.getName())).map(Meta::getContent).collect(Collectors.toList());
	}

	private static boolean hasAny(List<String> values)
	{
		// Blank values do not count: [" "] gives false, so such a page is Missing.
		return !SeoElement.distinct(values).isEmpty();
	}

	private static String value(List<String> values, int index)
	{
		// An index past the end reads as "", so a page with one title shows an empty Title 2 of
		// length 0.
		return index < values.size() ? values.get(index).trim() : "";
	}

	/** The root column (the address) followed by data columns indexed in the order they are added. */
	private static final class Columns
	{
		final List<ColumnData> list = new ArrayList<ColumnData>();

		Columns()
		{
			// The root column has index -1 and width 300 and is never hidden, so data columns are
			// numbered from 0.
			list.add(new ColumnData("Address", "Address", -1, 300, false, SpiderURL::getUrl));
		}

		Columns add(String name, Function<SpiderURL, Object> value)
		{
			return add(name, name, false, value);
		}

		Columns add(String name, String label, boolean hidden, Function<SpiderURL, Object> value)
		{
			// The index is the list size minus the root: the first data column added gets 0, the
			// next gets 1.
			list.add(new ColumnData(name, label, list.size() - 1, 150, hidden, value));
			return this;
		}
	}
}
