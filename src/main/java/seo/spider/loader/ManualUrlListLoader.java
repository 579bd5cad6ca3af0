package seo.spider.loader;

import seo.spider.config.SpiderConfig;

/**
 * Loads a typed or pasted URL list, one URL per line, on a background thread, reporting like
 * UrlListLoader. Lines that are not URLs are skipped.
 */
public class ManualUrlListLoader extends UrlListLoader
{
	public ManualUrlListLoader(UrlListCallback callback, SpiderConfig config)
	{
		super(callback, config);
	}

	public void loadText(final String text)
	{
		start("text", () -> new UrlListStringReader(text, mConfig.getCrawlConfig().getCrawlerMode()).readAll().forEach(this::add));
	}
}
