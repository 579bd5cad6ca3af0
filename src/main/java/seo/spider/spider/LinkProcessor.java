package seo.spider.spider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.utils.urlutil.URLFactory;

/**
 * Applies the crawl limits to the links found on a page: the max URI length, max folder depth and
 * max number of query strings when each is enabled, the include and exclude patterns, and, unless
 * "Check Links Outside Folder" is on, drops internal links outside the start folder.
 */
public class LinkProcessor {
	private static final Logger log = LogManager.getLogger(LinkProcessor.class.getName());

	private final SpiderController controller;
	private final SpiderConfig config;

	public LinkProcessor(SpiderController controller, SpiderConfig config) {
		this.controller = controller;
		this.config = config;
	}

	/** Removes the links the limits exclude. */
	public void process(LinkedList<String> links) {
		links.removeIf(link -> !accepts(link));
	}

	boolean accepts(String link) {
		SpiderCrawlConfig crawlConfig = config.getCrawlConfig();
		if (!controller.isIncluded(link)
				|| crawlConfig.isMaxUriLengthEnabled() && link.length() > crawlConfig.getMaxUriLength()) {
			return false;
		}
		URL url;
		try {
			url = URLFactory.createURL(link);
		} catch (MalformedURLException e) {
			log.debug("No folder or query limits for " + link + ": " + e);
			return true;
		}
		if (crawlConfig.isMaxFolderDepthEnabled() && folderCount(url.getPath()) > crawlConfig.getMaxFolderDepth()) {
			return false;
		}
		if (crawlConfig.isMaxQueryStringsEnabled() && queryStringCount(url.getQuery()) > crawlConfig.getMaxQueryStrings()) {
			return false;
		}
		return crawlConfig.isCheckLinksOutsideFolder() || !controller.isInternal(link)
				|| controller.isUnderStartFolder(link);
	}

	/** The folders of a path: "/a/b/page.html" and "/a/b/" have two, "/" none. */
	private static int folderCount(String path) {
		return Math.max(0, (int) path.chars().filter(c -> c == '/').count() - 1);
	}

	/** The parameters of a query: "a=1&b=2" has two, no query none. */
	private static int queryStringCount(String query) {
		return query == null || query.isEmpty() ? 0 : query.split("&").length;
	}
}
