package seo.spider.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.settings.SpiderSettings;
import seo.spider.strings.StringPool;

/**
 * Everything the spider records about one crawled URL: the response, the page's SEO elements and
 * the links and resources found on it. The crawler fills it, the results views read it, and crawl
 * files store it.
 */
@Getter
public class SpiderURL implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String url;
	@Setter
	private boolean internal;
	@Setter
	private int depth;
	@Setter
	private int redirectCount;

	@Setter
	private int statusCode;
	@Setter
	private String status = "";
	@Setter
	private String errorMessage = "";
	@Setter
	private String contentType = "";
	@Setter
	private String charset = "";
	@Setter
	private int contentLength;
	@Setter
	private String lastModified = "";
	@Setter
	private String responseHeaders = "";
	@Setter
	private long responseTime;
	@Setter
	private String redirectUrl = "";
	@Setter
	private String crawlState = "";
	@Setter
	private String sourceInfo = "";

	/** The page body, kept for custom extraction only; crawl files do not store it. */
	@Getter(lombok.AccessLevel.NONE)
	@Setter
	private transient String content = "";

	@Setter
	private int wordCount;
	@Setter
	private float textRatio;
	private final List<String> titles = new ArrayList<String>();
	private final List<String> h1s = new ArrayList<String>();
	private final List<String> h2s = new ArrayList<String>();
	private final List<Meta> metas = new ArrayList<Meta>();
	private final List<MetaRefresh> metaRefreshes = new ArrayList<MetaRefresh>();
	private final List<String> xRobotsTags = new ArrayList<String>();
	@Setter
	private String canonical = "";
	@Setter
	private String httpCanonical = "";
	@Setter
	private String nextUrl = "";
	@Setter
	private String prevUrl = "";

	private final List<HyperLink> internalLinks = new ArrayList<HyperLink>();
	private final List<HyperLink> externalLinks = new ArrayList<HyperLink>();
	private final List<Image> images = new ArrayList<Image>();
	private final List<JSLink> jsLinks = new ArrayList<JSLink>();
	private final List<CSSLink> cssLinks = new ArrayList<CSSLink>();
	private final List<SWFLink> swfLinks = new ArrayList<SWFLink>();
	private final List<FrameLink> frameLinks = new ArrayList<FrameLink>();

	private Map<String, List<String>> customExtractionResults = new HashMap<String, List<String>>();

	/** Entry i is true when the page is in filter i of the custom search; empty when the page was not searched. */
	@Setter
	private List<Boolean> customSearchResults = new ArrayList<Boolean>();

	/** False when the crawl settings say the page must not be indexed (see applySettings). */
	private boolean indexable = true;

	public SpiderURL(String url)
	{
		this.url = url;
	}

	/** The same as {@link #getUrl()}. */
	public String getAddress()
	{
		return url;
	}

	public String getContent()
	{
		return content == null ? "" : content;
	}

	/** True when the content type is HTML, or not yet known because the URL has not been fetched. */
	public boolean isHtml()
	{
		return contentType.isEmpty() || ContentTypeCategory.of(contentType) == ContentTypeCategory.HTML;
	}

	public boolean isSuccessful()
	{
		return UrlStatus.isSuccess(this);
	}

	/** True when the page opts in to the AJAX crawling scheme with {@code <meta name="fragment" content="!">}. */
	public boolean hasUglyUrlFlag()
	{
		for (Meta meta : metas)
		{
			if ("fragment".equalsIgnoreCase(meta.getName()) && "!".equals(meta.getContent()))
			{
				return true;
			}
		}
		return false;
	}

	/** The first title, or empty when the page has none. */
	public String getTitle()
	{
		return titles.isEmpty() ? "" : titles.get(0);
	}

	/** Replaces the first title; an empty title is not added to a page that has none. */
	public void setTitle(String title)
	{
		if (!titles.isEmpty())
		{
			titles.set(0, title);
		}
		else if (!title.isEmpty())
		{
			titles.add(title);
		}
	}

	/** The content of the first meta description, or empty when the page has none. */
	public String getDescription()
	{
		Meta meta = findMeta("description");
		return meta == null ? "" : meta.getContent();
	}

	/** Replaces the first meta description; an empty one is not added to a page that has none. */
	public void setDescription(String description)
	{
		Meta meta = findMeta("description");
		if (meta != null)
		{
			meta.setContent(description);
		}
		else if (!description.isEmpty())
		{
			metas.add(new Meta("description", description));
		}
	}

	private Meta findMeta(String name)
	{
		for (Meta meta : metas)
		{
			if (name.equalsIgnoreCase(meta.getName()))
			{
				return meta;
			}
		}
		return null;
	}

	public void addTitle(String title)
	{
		titles.add(title);
	}

	public void addH1(String h1)
	{
		h1s.add(h1);
	}

	public void addH2(String h2)
	{
		h2s.add(h2);
	}

	public void addMeta(Meta meta)
	{
		metas.add(meta);
	}

	public void addMetaRefresh(MetaRefresh metaRefresh)
	{
		metaRefreshes.add(metaRefresh);
	}

	public void addXRobotsTag(String xRobotsTag)
	{
		xRobotsTags.add(xRobotsTag);
	}

	/** Adds a link to a page of the crawled site; redirects are recorded here too. */
	public void addInternalLink(HyperLink link)
	{
		internalLinks.add(link);
	}

	public void addExternalLink(HyperLink link)
	{
		externalLinks.add(link);
	}

	public void addImage(Image image)
	{
		images.add(image);
	}

	public void addJsLink(JSLink link)
	{
		jsLinks.add(link);
	}

	public void addCssLink(CSSLink link)
	{
		cssLinks.add(link);
	}

	public void addSwfLink(SWFLink link)
	{
		swfLinks.add(link);
	}

	public void addFrameLink(FrameLink link)
	{
		frameLinks.add(link);
	}

	/** Stores the custom extraction results (extraction name to values) in serializable copies. */
	public void setCustomExtractionResults(Map<String, List<String>> results)
	{
		customExtractionResults = new HashMap<String, List<String>>();
		for (Map.Entry<String, List<String>> entry : results.entrySet())
		{
			customExtractionResults.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
		}
	}

	/**
	 * Applies the crawl settings that judge the fetched page: with "Respect noindex" a noindex in
	 * the meta robots or an X-Robots-Tag header, and with "Respect canonical" a canonical (HTML or
	 * HTTP header) pointing to another URL, make the page not indexable.
	 */
	public void applySettings(SpiderSettings settings)
	{
		SpiderCrawlConfig crawlConfig = settings.mCrawlConfig;
		boolean noindexed = crawlConfig.isRespectNoindex() && hasNoindex();
		boolean canonicalised = crawlConfig.isRespectCanonical() && hasOtherCanonical();
		indexable = !(noindexed || canonicalised);
	}

	private boolean hasNoindex()
	{
		for (Meta meta : metas)
		{
			if ("robots".equalsIgnoreCase(meta.getName()) && isNoindex(meta.getContent()))
			{
				return true;
			}
		}
		for (String tag : xRobotsTags)
		{
			if (isNoindex(tag))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isNoindex(String directives)
	{
		return directives.toLowerCase(Locale.ROOT).contains("noindex");
	}

	private boolean hasOtherCanonical()
	{
		return (!canonical.isEmpty() && !canonical.equals(url))
				|| (!httpCanonical.isEmpty() && !httpCanonical.equals(url));
	}

	/** Replaces every string this record holds with the pool's shared instance. */
	public void internStrings(StringPool pool)
	{
		url = pool.add(url);
		status = pool.add(status);
		errorMessage = pool.add(errorMessage);
		contentType = pool.add(contentType);
		charset = pool.add(charset);
		lastModified = pool.add(lastModified);
		responseHeaders = pool.add(responseHeaders);
		redirectUrl = pool.add(redirectUrl);
		crawlState = pool.add(crawlState);
		sourceInfo = pool.add(sourceInfo);
		canonical = pool.add(canonical);
		httpCanonical = pool.add(httpCanonical);
		nextUrl = pool.add(nextUrl);
		prevUrl = pool.add(prevUrl);
		titles.replaceAll(pool::add);
		h1s.replaceAll(pool::add);
		h2s.replaceAll(pool::add);
		xRobotsTags.replaceAll(pool::add);
		metas.forEach(meta -> meta.internStrings(pool));
		metaRefreshes.forEach(refresh -> refresh.internStrings(pool));
		internalLinks.forEach(link -> link.internStrings(pool));
		externalLinks.forEach(link -> link.internStrings(pool));
		images.forEach(link -> link.internStrings(pool));
		jsLinks.forEach(link -> link.internStrings(pool));
		cssLinks.forEach(link -> link.internStrings(pool));
		swfLinks.forEach(link -> link.internStrings(pool));
		frameLinks.forEach(link -> link.internStrings(pool));
		Map<String, List<String>> pooled = new HashMap<String, List<String>>();
		for (Map.Entry<String, List<String>> entry : customExtractionResults.entrySet())
		{
			entry.getValue().replaceAll(pool::add);
			pooled.put(pool.add(entry.getKey()), entry.getValue());
		}
		customExtractionResults = pooled;
	}

	/** Two records are equal when they are for the same URL. */
	@Override
	public boolean equals(Object other)
	{
		return other instanceof SpiderURL && url.equals(((SpiderURL) other).url);
	}

	@Override
	public int hashCode()
	{
		return url.hashCode();
	}

	@Override
	public String toString()
	{
		return url;
	}
}
