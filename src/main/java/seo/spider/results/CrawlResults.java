package seo.spider.results;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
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

	/**
	 * @param config the configuration whose filter watermarks and custom search and extraction rows
	 *            the SEO elements read.
	 */
	public CrawlResults(SpiderConfig config)
	{
		mSeoElements = SeoElements.create(config);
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
	}

	/** Replaces the content with the URLs and crawl data read from a crawl file. */
	public void load(ResultsState state)
	{
		mStore.load(state.urls.values(), state.spiderResults == null ? null : state.spiderResults.getCrawlData());
	}

	/** Called once a crawl file has been read completely. */
	public void finishLoading()
	{
		logger.info("Loaded " + size() + " URLs");
	}
}
