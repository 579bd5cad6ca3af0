package seo.spider.results;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The set of URLs a crawl has already taken in, so that each is crawled once. The queue manager asks
 * it whether a link is new; the results add every URL they store. Safe to use from several threads.
 */
public class UrlIndex
{
	private final Set<String> mUrls = ConcurrentHashMap.newKeySet();

	public boolean contains(String url)
	{
		return mUrls.contains(url);
	}

	/** Adds the URL; returns true when it was not in the index before. */
	public boolean add(String url)
	{
		return mUrls.add(url);
	}

	public int size()
	{
		return mUrls.size();
	}

	void remove(String url)
	{
		mUrls.remove(url);
	}

	void clear()
	{
		mUrls.clear();
	}
}
