package seo.spider.google.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.searchconsole.GSCRequestListener;
import seo.spider.google.searchconsole.GSCResults;
import seo.spider.googleanalytics.GAMetricsTable;
import seo.spider.googleanalytics.GAUrlMetrics;
import seo.spider.googleanalytics.RequestListener;
import seo.spider.results.CrawlResults;
import seo.spider.spider.ErrorEvent;
import seo.spider.spider.SpiderObserver;

/**
 * The Google services' part in one crawl session: the answers of the connected services go into the crawl's
 * results through the spider's executor, Analytics page paths resolved against the crawl's first site URL,
 * and a failed request is reported to the observer as an error while the crawl goes on. With no Google
 * account connected it receives nothing.
 */
public class GoogleServiceSession implements RequestListener
{
	private static final Logger logger = LogManager.getLogger(GoogleServiceSession.class.getName());

	private final Executor mExecutor;
	private final SpiderObserver mObserver;
	private final CrawlResults mResults;
	private volatile String mSiteUrl = "";
	private final GSCRequestListener mSearchConsoleListener = new GSCRequestListener()
	{
		@Override
		public void onResults(GSCResults results)
		{
			execute(() -> {
				for (String url : results.getUrls())
				{
					mResults.addSearchConsole(url, results.get(url));
				}
			});
		}

		@Override
		public void onComplete()
		{
			logger.info("Google Search Console data complete");
		}

		@Override
		public void onError(Exception e)
		{
			report(GoogleErrorMessages.describe("Google Search Console", e));
		}
	};

	GoogleServiceSession(Executor executor, SpiderObserver observer, CrawlResults results)
	{
		mExecutor = executor;
		mObserver = observer;
		mResults = results;
	}

	CrawlResults getResults()
	{
		return mResults;
	}

	void setSiteUrls(List siteUrls)
	{
		if (siteUrls != null && !siteUrls.isEmpty())
		{
			mSiteUrl = String.valueOf(siteUrls.get(0));
		}
	}

	@Override
	public void onMetrics(GAMetricsTable metrics)
	{
		execute(() -> {
			for (Entry<String, GAUrlMetrics> entry : metrics)
			{
				mResults.addAnalytics(resolve(entry.getKey()), metrics.getHeaders(), entry.getValue());
			}
		});
	}

	@Override
	public void onProgress(int consumed, int total)
	{
		logger.info("Google Analytics: batch " + consumed + " of " + total + " received");
	}

	@Override
	public void onComplete()
	{
		logger.info("Google Analytics data complete");
	}

	@Override
	public void onError(Exception e)
	{
		report(GoogleErrorMessages.describe("Google Analytics", e));
	}

	/** The listener of the Search Console requests. */
	GSCRequestListener getSearchConsoleListener()
	{
		return mSearchConsoleListener;
	}

	private void report(String message)
	{
		logger.warn(message);
		mObserver.onError(new ErrorEvent(message));
	}

	/** The URL of an Analytics page path on the crawled site. */
	private String resolve(String path)
	{
		try
		{
			return new URL(new URL(mSiteUrl), path).toString();
		}
		catch (MalformedURLException e)
		{
			return path;
		}
	}

	private void execute(Runnable task)
	{
		try
		{
			mExecutor.execute(task);
		}
		catch (RejectedExecutionException e)
		{
			// The spider has shut down; the results are still the crawl's.
			task.run();
		}
	}
}
