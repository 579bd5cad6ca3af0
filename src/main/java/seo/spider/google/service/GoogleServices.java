package seo.spider.google.service;

import java.util.List;
import java.util.concurrent.Executor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults;
import seo.spider.spider.SpiderObserver;

/**
 * The Google services (Analytics, Search Console) that add data to a crawl. The crawl engine tells it when
 * a crawl starts, resumes or stops and asks it for a session per crawl. No Google account is connected
 * here, so nothing is requested.
 */
public class GoogleServices
{
	private static final Logger logger = LogManager.getLogger(GoogleServices.class.getName());

	/** Creates the session for one crawl; its results would go to the given results through the executor. */
	public GoogleServiceSession createSession(Executor executor, SpiderObserver observer, CrawlResults results)
	{
		logger.info("Google services session created, no account connected");
		return new GoogleServiceSession();
	}

	public void onCrawlStarted(List siteUrls)
	{
		logger.info("Crawl started for " + siteUrls + ", no Google account connected");
	}

	public void onCrawlResumed(List siteUrls)
	{
		logger.info("Crawl resumed for " + siteUrls + ", no Google account connected");
	}

	public void onCrawlStopped()
	{
		logger.info("Crawl stopped");
	}
}
