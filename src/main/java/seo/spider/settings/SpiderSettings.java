/*
 * Bundles the spider's sub-configurations as public, mutable fields, each starting at its default.
 * Because the class is Serializable, it can be written whole only if every field's type is
 * serializable too.
 */
package seo.spider.settings;

import java.io.Serializable;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.config.SpiderPerformanceConfig;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.config.SpiderUserAgentConfig;

/**
 * The parts of the spider configuration that dialogs and the crawler share.
 */
public class SpiderSettings implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored settings readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public SpiderInternalURLConfig mInteralURLConfig = new SpiderInternalURLConfig();
	public SpiderCrawlConfig mCrawlConfig = new SpiderCrawlConfig();
	public SpiderURLReWritingConfig mUrlReWritingConfig = new SpiderURLReWritingConfig();
	public SpiderUserAgentConfig mUserAgentConfig = new SpiderUserAgentConfig();
	/**
	 * SeoElements.create hands this object to its filters, which keep it, so assigning a new
	 * object here does not reach elements already built.
	 */
	public SpiderFilterWatermarkConfig mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig();
	public SpiderPerformanceConfig mPerformanceConfig = new SpiderPerformanceConfig();
}
