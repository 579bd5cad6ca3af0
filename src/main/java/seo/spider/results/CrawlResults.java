package seo.spider.results;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.google.searchconsole.GSCResults;
import seo.spider.google.searchconsole.GSCUrlResult;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.GAColumnHeaders;
import seo.spider.googleanalytics.GAMetricsTable;
import seo.spider.googleanalytics.GAUrlMetrics;
import seo.spider.googleanalytics.GAUtils;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElements;

/**
 * All results of the current crawl, shared by the crawl engine, which adds URLs from its own thread, and
 * the UI, which reads them. One instance lives as long as the main window; a new crawl or a loaded file
 * replaces its content. Thread-safe.
 */
public class CrawlResults
{
	private static final Logger logger = LogManager.getLogger(CrawlResults.class.getName());

	private final List<SeoElement> mSeoElements;
	private final ResultsStore mStore;
	private final ResponseTimeStats mChartData = new ResponseTimeStats(this);
	/** Guards the Google data, which the Google services' answers change while the UI reads it. */
	private final Object mGoogleLock = new Object();
	private GAMetricsTable mAnalytics = new GAMetricsTable();
	private GSCResults mSearchConsole = new GSCResults();

	/**
	 * @param config the configuration whose filter watermarks and custom search and extraction rows
	 *            the SEO elements read.
	 */
	public CrawlResults(SpiderConfig config)
	{
		mSeoElements = SeoElements.create(config);
		mSeoElements.add(SeoElements.analytics(this));
		mSeoElements.add(SeoElements.searchConsole(this));
		mStore = new ResultsStore(mSeoElements);
	}

	public ResultsStore getStore()
	{
		return mStore;
	}

	/** Stores a crawled URL, replacing an earlier result for the same address. */
	public void addUrl(SpiderURL url)
	{
		mStore.add(url);
	}

	/** The stored result for the address, or null. */
	public SpiderURL getUrl(String url)
	{
		return mStore.get(url);
	}

	/** A copy of the stored URLs in arrival order. */
	public List<SpiderURL> getUrls()
	{
		return mStore.getAll();
	}

	public int size()
	{
		return mStore.size();
	}

	/** The live crawl data; its entries are empty until a URL is stored. */
	public CrawlData getCrawlData()
	{
		return mStore.getCrawlData();
	}

	/** The SEO elements in tab order, whose lists follow the stored URLs. */
	public List<SeoElement> getSeoElements()
	{
		return mSeoElements;
	}

	/** The live counts of the response time and crawl depth charts. */
	public ResponseTimeStats getChartData()
	{
		return mChartData;
	}

	/** Empties the results. The URL index stays the same object, emptied, since a queue manager may hold it. */
	public void clear()
	{
		mStore.clear();
		synchronized (mGoogleLock)
		{
			resetAnalytics(mAnalytics.getHeaders());
			mSearchConsole = new GSCResults();
		}
	}

	/** Replaces the content with the URLs, crawl data and Google data read from a crawl file. */
	public void load(ResultsState state)
	{
		mStore.load(state.urls.values(), state.spiderResults == null ? null : state.spiderResults.getCrawlData());
		synchronized (mGoogleLock)
		{
			mAnalytics = state.analytics == null ? new GAMetricsTable() : state.analytics;
			mSearchConsole = state.searchConsole == null ? new GSCResults() : state.searchConsole;
		}
	}

	/** The Analytics metrics the crawl fetched, by URL; what a crawl file saves. */
	public GAMetricsTable getAnalytics()
	{
		synchronized (mGoogleLock)
		{
			return mAnalytics;
		}
	}

	/** The Search Console data the crawl fetched, by URL; what a crawl file saves. */
	public GSCResults getSearchConsole()
	{
		synchronized (mGoogleLock)
		{
			return mSearchConsole;
		}
	}

	/** Starts the Analytics data over, for the columns. */
	public void resetAnalytics(GAColumnHeaders headers)
	{
		synchronized (mGoogleLock)
		{
			mAnalytics = new GAMetricsTable();
			mAnalytics.setHeaders(headers);
		}
	}

	public void resetSearchConsole()
	{
		synchronized (mGoogleLock)
		{
			mSearchConsole = new GSCResults();
		}
	}

	/**
	 * Adds the metrics of a URL, keeping the values already there; metrics of other columns than the data
	 * held start the data over.
	 */
	public void addAnalytics(String url, GAColumnHeaders headers, GAUrlMetrics metrics)
	{
		synchronized (mGoogleLock)
		{
			if (!headers.equals(mAnalytics.getHeaders()))
			{
				resetAnalytics(headers);
			}
			mAnalytics.addMetrics(url, metrics);
		}
	}

	public void addSearchConsole(String url, GSCUrlResult result)
	{
		synchronized (mGoogleLock)
		{
			mSearchConsole.put(url, result);
		}
	}

	/** The URL's value of the Analytics metric, or null when it was not fetched. */
	public Object getAnalyticsValue(String url, GAColumnHeaderType type)
	{
		synchronized (mGoogleLock)
		{
			GAUrlMetrics metrics = mAnalytics.getMetrics(url);
			return metrics == null ? null : GAUtils.getMetricValue(type, metrics, mAnalytics.getHeaders());
		}
	}

	/** The URL's value of the Search Console column (index in GSCResults.COLUMNS), or null. */
	public Object getSearchConsoleValue(String url, int column)
	{
		synchronized (mGoogleLock)
		{
			GSCUrlResult result = mSearchConsole.get(url);
			return result == null ? null : result.getValue(column);
		}
	}

	/** Called once a crawl file has been read completely. */
	public void finishLoading()
	{
		logger.info("Loaded " + size() + " URLs");
	}
}
