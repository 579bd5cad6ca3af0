package seo.spider.config;

import uk.co.mivotor.utils.utils.Translatable;

/**
 * How pages are fetched: as plain HTML, or rendered by the embedded browser with JavaScript.
 */
public enum CrawlerMode implements Translatable
{
	TEXT("Text Only"),
	RENDER("JavaScript");

	private final String mName;

	private CrawlerMode(String name)
	{
		mName = name;
	}

	@Override
	public String getLocalizedName()
	{
		return mName;
	}
}
