package seo.spider.spider;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;

/**
 * Decides whether a URL answered by the request queue is kept for the results: a URL blocked by
 * robots.txt only when the "Show Internal/External URLs Blocked by robots.txt" option for its kind
 * is on.
 */
public class UrlCrawlFilter {

	/**
	 * @param url a URL whose source info is set from {@link SpiderController#getSourceInfo}; when it
	 *            is blocked and kept, its status is set to the blocking rule and its internal flag
	 *            to its kind
	 */
	public static boolean accepts(FetchResponse response, SpiderCrawlConfig crawlConfig, SpiderURL url) {
		if (!response.isBlocked()) {
			return true;
		}
		boolean internal = SpiderController.INTERNAL.equals(url.getSourceInfo());
		boolean keep = internal ? crawlConfig.isShowInternalBlockedByRobotsTxt()
				: crawlConfig.isShowExternalBlockedByRobotsTxt();
		if (keep) {
			url.setInternal(internal);
			url.setStatus(response.getReason());
		}
		return keep;
	}
}
