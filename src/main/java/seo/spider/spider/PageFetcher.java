/*
 * Runs one crawl step for a single SpiderURL as a Runnable. It loads the page, or renders it when
 * the crawler is in render mode and the page is HTML, then applies custom extraction and custom
 * search and gathers the addresses to crawl next. In render mode, resources loaded alongside the
 * page that pass both the crawlable and followable checks are moved, by address, from the loaded
 * list into resourcesToRender. The SpiderURL is changed throughout and passed to onPageComplete at
 * the end of run, on both the normal path and the too-many-redirects path.
 */
package seo.spider.spider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.SpiderCustomSearchConfig;
import seo.spider.data.CSSLink;
import seo.spider.data.ContentTypeCategory;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.MetaRefresh;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.http.FetchResponse;
import seo.spider.http.RequestQueue;
import seo.spider.seoelements.MetaElementNames;
import seo.spider.settings.SpiderSettings;
import seo.spider.spider.browser.SpiderRenderer;

public class PageFetcher implements Runnable {
	private static final Logger log = LogManager.getLogger(PageFetcher.class
			.getName());
	private final SpiderController scope;
	private final SpiderCallback callback;
	private final SpiderURL url;
	private final SpiderConfig config;
	private final SpiderSettings settings;
	private final RequestQueue fetcher;
	private final ResourceChecker context;

	public PageFetcher(SpiderController scope, SpiderServices services, SpiderURL url,
			SpiderCallback callback, ResourceChecker context) {
		this.scope = scope;
		this.config = services.getConfiguration().getSpiderConfig();
		this.settings = services.getConfiguration().getSettings();
		this.fetcher = services.getRequestQueue();
		this.url = url;
		this.callback = callback;
		this.context = context;
		// Internal status is set at construction, from the page address, before any fetch runs.
		url.setInternal(scope.isInternal(url.getAddress()));
	}

	@Override
	public void run() {
			
		// These start empty so the callback still gets non-null lists when the redirect limit
		// stops the fetch.
		List<String> resourcesToRender = new ArrayList<String>();
		List<SpiderURL> loaded = new ArrayList<SpiderURL>();
		LinkedList<String> links = new LinkedList<String>();

		// Example: with a maximum of 5, a URL reached after 5 redirects is not fetched and gets
		// the 404 "Too Many Redirects" result instead.
		if (url.getRedirectCount() < config.getCrawlConfig().getMaxRedirects()) {
			if (config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER && url.isHtml()) {
				loaded = renderPage();
			} else {
				// Only the render branch fills loaded; after a plain load it stays empty, so
				// moveFollowableResources has nothing to move.
				loadPage();
			}

			// These run after loading or rendering because they read url.getContent().
			applyCustomExtraction();
			applyCustomSearch();
			url.applySettings(settings);

			// collect links, remove rendered from loaded collection
			links = collectLinks(url);

			// On a nofollow page every rendered resource stays in loaded, so none is queued for
			// rendering.
			if (!MetaElementNames.hasNofollow(url)) {
				moveFollowableResources(resourcesToRender, loaded);
			}

			log.debug("Page " + url + " contained these links " + links
					+ ", loaded resources " + loaded + ", resourcesToRender "
					+ resourcesToRender);

		} else {
			// A synthetic 404 status marks the page as failed without any fetch.
			url.setStatusCode(404);
			url.setStatus("Too Many Redirects");
		}

		// Reached on both branches, so every run ends with exactly one onPageComplete unless an
		// exception escapes first.
		callback.onPageComplete(url, links, loaded, resourcesToRender);
	}
	
	/**
	 * Logs the robots.txt refusal and reports it through onPageBlocked instead of onPageComplete.
	 */
	public void onRobotsBlocked(FetchResponse response) {
		log.info("robots.txt file prevented the spider of '" + url.getAddress()
				+ "', reason '" + response.getReason()
				+ "'. You can choose to ignore robots.txt files in the Spider configuration.");
		callback.onPageBlocked(url, response);
	}

	private void loadPage() {
		new PageLoader(url, config, scope, fetcher, this).load();
	}

	private List<SpiderURL> renderPage() {
		return new SpiderRenderer(url, config, scope, fetcher, context).render();
	}

	private boolean isCrawlable(SpiderURL url) {
		// A resource is crawlable only when its status counts as success, RenderPolicy allows
		// rendering it and it is HTML.
		return seo.spider.data.UrlStatus.isSuccess(url) && RenderPolicy.isRenderable(url)
				&& url.isHtml();
	}

	private boolean isFollowable(SpiderURL url) {
		// Depth counts as exceeded at depth >= limit, so with a limit of 3 a depth-3 resource is
		// not followed. A redirect is still followed, whatever its depth or scope, when
		// always-follow-redirects is on.
		boolean underMaxDepth = !(config.getCrawlConfig().isSearchDepthLimitEnabled() && url.getDepth() >= config.getCrawlConfig()
				.getSearchDepthLimit());
		boolean isInScope = scope.isInScope(url.getAddress());
		boolean configSaysFollowThisRedirect = (seo.spider.data.UrlStatus
				.isRedirect(url) && config.getCrawlConfig().isAlwaysFollowRedirects());

		return (underMaxDepth && isInScope) || (configSaysFollowThisRedirect);
	}

	private void moveFollowableResources(List<String> followable,
			List<SpiderURL> resources) {

		List<SpiderURL> toMove = resources
				.stream()
				.filter(url -> isCrawlable(url) && isFollowable(url))
				.collect(Collectors.toList());

		// Matches leave resources and their addresses are appended to followable, so each resource
		// ends up in exactly one of the two lists.
		resources.removeAll(toMove);

		followable.addAll(toMove.stream().map(url -> url.getAddress())
				.collect(Collectors.toList()));
	}

	/**
	 * Collects the addresses of the links and resources found on the page
	 * that should be followed.
	 */
	private final LinkedList<String> collectLinks(final SpiderURL url) {
		final LinkedList<String> links = new LinkedList<String>();

		// gather links
		boolean isUnderMaxDepth = !(config.getCrawlConfig().isSearchDepthLimitEnabled() && url.getDepth() >= config
				.getCrawlConfig().getSearchDepthLimit());
		boolean isInScopeForFollowCheck = scope.isInScope(url.getAddress());

		boolean configSaysFollowThisRedirect = (seo.spider.data.UrlStatus
				.isRedirect(url) && config.getCrawlConfig().isAlwaysFollowRedirects());

		log.debug("followLinksFromThisPage for " + url.getAddress() + " "
				+ isInScopeForFollowCheck + ", configSaysFollowThisRedirect:"
				+ configSaysFollowThisRedirect);

		// The page itself must pass the same depth, scope and redirect test as isFollowable;
		// otherwise no links are gathered and the list comes back empty.
		if ((isUnderMaxDepth && isInScopeForFollowCheck)
				|| configSaysFollowThisRedirect) {
			// Page-level nofollow does not stop collection; it only marks anchor links as not
			// followed, which addHyperLinks and addSecondaryHyperLinks weigh against the
			// follow-nofollow settings. CSS, SWF, image, JS, frame and canonical links are each
			// gated only by their own crawl setting, and meta refresh targets are always added.
			boolean followLinksFromThisPage = !MetaElementNames.hasNofollow(url);

			addHyperLinks(url, followLinksFromThisPage, links);
			addSecondaryHyperLinks(url, followLinksFromThisPage, links);
			
			addCssLinks(url, links);
			addFlashLinks(url, links);
			addImageLinks(url, links);
			addJsLinks(url, links);
			addMetaRefreshLinks(url, links);
			addFrameLinks(url, links);
			addCanonicalLinks(url, links);
			
			 // LinkProcessor receives the gathered list before it is returned; entries sit in
			 // insertion order, internal anchors first.
			 new LinkProcessor(scope, config).process(links);
		}

		return links;
	}

	private void addMetaRefreshLinks(final SpiderURL url,
			final LinkedList<String> links) {
		for (MetaRefresh metaRefresh : url.getMetaRefreshes()) {
			links.add(metaRefresh.getUrl());
		}
	}

	private void addFrameLinks(final SpiderURL url,
			final LinkedList<String> links) {
		if (config.getCrawlConfig().isCrawlFrames()) {
			for (seo.spider.data.FrameLink frame : url.getFrameLinks()) {
				links.add(frame.getUrl());
			}
		}
	}

	private void addCanonicalLinks(final SpiderURL url,
			final LinkedList<String> links) {
		if (config.getCrawlConfig().isCrawlCanonicals()) {
			String link = url.getCanonical();
			String httpLink = url.getHttpCanonical();
			// When both the tag and the HTTP canonical are set, both are added, even if they are
			// the same address.
			if (!link.isEmpty()) {
				links.add(link);
			}
			if (!httpLink.isEmpty()) {
				links.add(httpLink);
			}
		}
	}

	private void addJsLinks(final SpiderURL url,
			final LinkedList<String> links) {
		if (config.getCrawlConfig().isCheckJavaScript()) {
			for (JSLink js : url.getJsLinks()) {
				links.add(js.getUrl());
				
			}
		}
	}

	private void addImageLinks(final SpiderURL url,
			final LinkedList<String> links) {
		if (config.getCrawlConfig().isCheckImages()) {
			for (Image image : url.getImages()) {
				links.add(image.getUrl());
			}
		}
	}

	private void addCssLinks(final SpiderURL url,
			final LinkedList<String> links) {
		if (config.getCrawlConfig().isCheckCss()) {
			for (CSSLink cssLink : url.getCssLinks()) {
				links.add(cssLink.getUrl());
			}
		}
	}

	private void addFlashLinks(final SpiderURL url,
			final LinkedList<String> links) {
		if (config.getCrawlConfig().isCheckSwf()) {
			for (SWFLink swfLink : url.getSwfLinks()) {
				links.add(swfLink.getUrl());
			}
		}
	}

	private boolean isFollowedLink(HyperLink link,
			boolean followLinksFromThisPage) {
		return link.isFollow() && followLinksFromThisPage;
	}

	private void addHyperLinks(final SpiderURL url,	boolean followLinksFromThisPage, final LinkedList<String> links) {
		for (HyperLink link : url.getInternalLinks()) {
			// A link counts as nofollow when either the link itself or its page is marked
			// nofollow.
			boolean isNoFollow = !isFollowedLink(link, followLinksFromThisPage);
			boolean hideNofollowLinks = !config.getCrawlConfig().isFollowInternalNofollow();
			
			// Add nofollow link if hiding nofollow is disabled
			if (isNoFollow && hideNofollowLinks) {
				continue;
			}
			
			links.addLast(link.getUrl());
		}
	}
	
	private void addSecondaryHyperLinks(final SpiderURL url, boolean followLinksFromThisPage, final LinkedList<String> links) {
		// External links are gathered only when external link checking is on.
		if (config.getCrawlConfig().isCheckExternalLinks()) {
			
			for (HyperLink link : url.getExternalLinks()) {
				boolean isNoFollow = !isFollowedLink(link, followLinksFromThisPage);
				boolean hideNofollowLinks = !config.getCrawlConfig().isFollowExternalNofollow();

				// Add nofollow link if hiding nofollow is disabled
				if (isNoFollow && hideNofollowLinks) {
					continue;
				}
				
				links.addLast(link.getUrl());
			}
		}		
	}

	private void applyCustomExtraction() {
		seo.spider.extraction.CustomExtractor extractor = new seo.spider.extraction.CustomExtractor(
				url.getUrl(), url.getContent());

		SpiderCustomExtractionConfig extractionInfo = this.config.getCustomExtractionConfig();

		Map<String, List<String>> results = new HashMap<String, List<String>>();
		// Only active extractions get an entry. An inactive one is left out of the map rather than
		// given an empty list, and the new map replaces any earlier results on url.
		for (Map.Entry<String, CustomExtractionInfo> entry : extractionInfo.getExtractions()
				.entrySet()) {

			CustomExtractionInfo info = entry.getValue();
			if (info.getExtractionType() != CustomExtractionInfo.ExtractionType.INACTIVE) {
				List<String> result = extractor.extract(info);
				results.put(entry.getKey(), result);
			}
		}

		url.setCustomExtractionResults(results);
	}

	/**
	 * Entry i is true when row i of the custom search is set and the page contains its text, or
	 * does not contain it for a "does not contain" row. Only HTML pages are searched.
	 */
	private void applyCustomSearch() {
		SpiderCustomSearchConfig search = config.getCustomSearchConfig();
		boolean isHtml = ContentTypeCategory.of(url.getContentType()) == ContentTypeCategory.HTML;

		List<Boolean> results = new ArrayList<Boolean>();
		for (int row = 0; row < search.getRowCount(); row++) {
			String text = search.getText(row);
			// Example: a "does not contain" row with text foo, on an HTML page without foo, gives
			// false == false, so true. An empty text or a non-HTML page always gives false. One
			// entry per row keeps the indices aligned with the config rows.
			results.add(isHtml && !text.isEmpty() && url.getContent().contains(text) == search.isContains(row));
		}

		url.setCustomSearchResults(results);
	}

}
