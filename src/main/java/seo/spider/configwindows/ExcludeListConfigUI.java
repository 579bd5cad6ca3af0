/*
 * Builds a RegexListConfigPanel over the internal URL config's exclude list and passes its setter
 * as the store, so each edit replaces the list with the valid lines.
 */
package seo.spider.configwindows;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderInternalURLConfig;

/**
 * The Exclude dialog: URLs matching any of its regular expressions are not crawled.
 */
public class ExcludeListConfigUI extends RegexListConfigPanel
{
	private static final long serialVersionUID = 1L;

	public ExcludeListConfigUI(SpiderConfig spiderConfig)
	{
		this(spiderConfig.getSettings().mInteralURLConfig);
	}

	/**
	 * Takes the config part once so the same object supplies both the list and its setter.
	 */
	private ExcludeListConfigUI(SpiderInternalURLConfig internalUrlConfig)
	{
		super("Do not crawl URLs matching any of these regular expressions, one per line "
				+ "(the whole URL must match, e.g. .*/private/.*).",
				internalUrlConfig.getExcludes(), internalUrlConfig::setExcludes);
	}
}
