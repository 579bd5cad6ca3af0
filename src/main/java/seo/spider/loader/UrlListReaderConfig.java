/*
 * Holds in final fields the encoding and crawler mode for reading a URL list file. The file reader
 * uses the encoding for CSV parsing and separator choice, and passes the mode to UrlEncoder.
 */
package seo.spider.loader;

import seo.spider.config.CrawlerMode;

public class UrlListReaderConfig
{
	private final String encoding;
	private final CrawlerMode crawlerMode;
	
	public UrlListReaderConfig(String encoding, CrawlerMode crawlerMode)
	{
		this.encoding = encoding;
		this.crawlerMode = crawlerMode;
	}
	
	public String getEncoding()
	{
		return encoding;
	}

	public CrawlerMode getCrawlerMode()
	{
		return crawlerMode;
	}
	
	@Override
	public String toString()
	{
		return "UrlListFileReaderConfig [mEncoding=" + encoding + ", mCrawlerMode=" + crawlerMode + "]";
	}
}
