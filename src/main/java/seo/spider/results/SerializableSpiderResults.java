package seo.spider.results;

import java.io.Serializable;

/**
 * The part of a crawl's results that a crawl file stores besides the SpiderURLs: the crawl data.
 */
public class SerializableSpiderResults implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final CrawlData mCrawlData;

	public SerializableSpiderResults(CrawlData crawlData)
	{
		mCrawlData = crawlData;
	}

	public CrawlData getCrawlData()
	{
		return mCrawlData;
	}
}
