package seo.spider.http;

import seo.spider.config.SpiderConfig;

/**
 * Builds the {@link RequestQueue} of a crawl session.
 */
public class RequestQueueFactory
{
	public static RequestQueue create(SpiderConfig config)
	{
		return new RequestQueue(config);
	}
}
