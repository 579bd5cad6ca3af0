/*
 * Holds the crawl options as plain Serializable fields with Lombok-generated getters and setters,
 * reached through SpiderConfig.getCrawlConfig from SpiderSettings. The field initializers are the
 * defaults, so a new instance is a default configuration.
 */
package seo.spider.config;

import java.io.Serializable;

import lombok.Data;

/**
 * What the spider crawls, its limits and how it treats each response.
 */
@Data
public class SpiderCrawlConfig implements Serializable
{
	/**
	 * Static, so SpiderConfig.restore skips it; every non-static field here is copied back by
	 * reflection, so a new field needs no restore code.
	 */
	private static final long serialVersionUID = 1L;

	private CrawlerMode crawlerMode = CrawlerMode.TEXT;
	private long ajaxTimeout = 5000;

	/**
	 * Each limit below sits next to its own enabled flag; the flags start false while the values
	 * keep their defaults, so turning a flag on starts from the shown value.
	 */
	private int searchTotalLimit = 5000000;
	private boolean searchTotalLimitEnabled;
	private int searchDepthLimit = 10;
	private boolean searchDepthLimitEnabled;
	private int maxUriLength = 2000;
	private boolean maxUriLengthEnabled;
	private int maxFolderDepth = 10;
	private boolean maxFolderDepthEnabled;
	private int maxQueryStrings = 5;
	private boolean maxQueryStringsEnabled;
	private boolean crawlListOnly;

	private int maxThreads = 5;
	private int responseTimeoutSecs = 20;
	private int serverErrorRetries = 0;
	private int maxRedirects = 5;

	/**
	 * Fields without an initializer take Java's default of false, so allowCookies and the other
	 * uninitialized flags start off.
	 */
	private boolean allowCookies;
	private boolean requestAuthentication = true;
	private boolean pauseOnHighMemoryUsage = true;
	private boolean alwaysFollowRedirects;
	private boolean respectNoindex;
	private boolean respectCanonical;
	private boolean namedOptionEnabled;
	private boolean altOptionEnabled;

	private boolean checkImages = true;
	private boolean checkCss = true;
	private boolean checkJavaScript = true;
	private boolean checkSwf = true;
	private boolean checkMedia = true;
	private boolean checkExternalLinks = true;
	private boolean checkLinksOutsideFolder = true;
	private boolean followInternalNofollow;
	private boolean followExternalNofollow;
	private boolean crawlCanonicals = true;
	private boolean crawlFrames = true;
	private boolean extractSrcset = true;
	private boolean linkOptionEnabled;
	private boolean ignoreRobotsTxt;
	private boolean showInternalBlockedByRobotsTxt = true;
	private boolean showExternalBlockedByRobotsTxt = true;
}
