package seo.spider.configwindows;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderInternalURLConfig;

/**
 * The Include dialog: when it holds any regular expression, only URLs matching one of them are
 * crawled.
 */
public class SpiderInternalURLConfigUI extends RegexListConfigPanel
{
	private static final long serialVersionUID = 1L;

	public SpiderInternalURLConfigUI(SpiderConfig spiderConfig)
	{
		this(spiderConfig.getSettings().mInteralURLConfig);
	}

	private SpiderInternalURLConfigUI(SpiderInternalURLConfig internalUrlConfig)
	{
		super("Only crawl URLs matching one of these regular expressions, one per line "
				+ "(the whole URL must match, e.g. .*/blog/.*). Leave empty to crawl every URL.",
				internalUrlConfig.getIncludes(), internalUrlConfig::setIncludes);
	}
}
