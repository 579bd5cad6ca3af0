package seo.spider.results;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.seoelements.SeoElement;

/**
 * Holds a crawl's stored URLs in arrival order, the index of URLs the crawl has taken in, the crawl
 * data for the charts and the SEO elements' lists, and keeps them in step. Every change is synchronized
 * on the store. A replaced URL keeps its arrival number, so it keeps its place in the elements' lists.
 */
public class ResultsStore
{
	private static final Logger logger = LogManager.getLogger(ResultsStore.class.getName());

	private final Map<String, SpiderURL> mUrls = new LinkedHashMap<String, SpiderURL>();
	private final UrlIndex mUrlIndex = new UrlIndex();
	private final CrawlData mCrawlData = new CrawlData();
	private final List<SeoElement> mElements;
	/** The arrival number of each stored URL. */
	private final Map<String, Long> mOrder = new HashMap<String, Long>();
	private long mNextOrder;

	ResultsStore(List<SeoElement> elements)
	{
		mElements = elements;
	}

	/** The same index object for the store's whole life; {@link #clear()} only empties it. */
	public UrlIndex getUrlIndex()
	{
		return mUrlIndex;
	}

	/** Removes the given URLs from the results and the index, so that the crawl can fetch them again. */
	public synchronized void apply(List<String> change)
	{
		for (String url : change)
		{
			SpiderURL removed = mUrls.remove(url);
			mUrlIndex.remove(url);
			mCrawlData.entries.remove(url);
			if (removed != null)
			{
				long order = mOrder.remove(url);
				mElements.forEach(element -> element.remove(order, removed));
			}
		}
		logger.debug("Removed " + change.size() + " URLs to crawl again, " + mUrls.size() + " left");
	}

	CrawlData getCrawlData()
	{
		return mCrawlData;
	}

	/** Stores the URL, replacing a stored one with the same address. */
	synchronized void add(SpiderURL url)
	{
		SpiderURL replaced = mUrls.put(url.getUrl(), url);
		mUrlIndex.add(url.getUrl());
		mCrawlData.entries.put(url.getUrl(), url.getResponseTime());
		long order = mOrder.computeIfAbsent(url.getUrl(), key -> mNextOrder++);
		for (SeoElement element : mElements)
		{
			if (replaced != null)
			{
				element.remove(order, replaced);
			}
			element.add(order, url);
		}
	}

	synchronized SpiderURL get(String url)
	{
		return mUrls.get(url);
	}

	synchronized List<SpiderURL> getAll()
	{
		return new ArrayList<SpiderURL>(mUrls.values());
	}

	synchronized int size()
	{
		return mUrls.size();
	}

	synchronized void clear()
	{
		mUrls.clear();
		mUrlIndex.clear();
		mCrawlData.entries.clear();
		mOrder.clear();
		mElements.forEach(SeoElement::clear);
	}

	/**
	 * Replaces the content with the given URLs. The crawl data comes from the saved one when there is
	 * one (files before version 2.15 have none), else from the URLs' response times.
	 */
	synchronized void load(Collection<SpiderURL> urls, CrawlData saved)
	{
		clear();
		for (SpiderURL url : urls)
		{
			add(url);
		}
		if (saved != null)
		{
			mCrawlData.entries.clear();
			mCrawlData.entries.putAll(saved.entries);
		}
	}
}
