package seo.spider.loader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The URLs of one list, without duplicates and in the order they were first added. As a
 * UrlListCallback it keeps each URL it is sent and ignores the other notices. It is safe to use from
 * the loading thread and the Swing thread at once.
 */
public class UrlSet implements UrlListCallback
{
	private final Set<String> mUrls = new LinkedHashSet<String>();

	/**
	 * Returns false when the URL is already present.
	 */
	public synchronized boolean add(String url)
	{
		return mUrls.add(url);
	}

	public synchronized List<String> getUrls()
	{
		return new ArrayList<String>(mUrls);
	}

	public synchronized void setUrls(List<String> urls)
	{
		mUrls.clear();
		mUrls.addAll(urls);
	}

	public synchronized int size()
	{
		return mUrls.size();
	}

	public synchronized void clear()
	{
		mUrls.clear();
	}

	@Override
	public void onUrl(String url)
	{
		add(url);
	}

	@Override
	public void onCount(int count)
	{
	}

	@Override
	public void onError(String message)
	{
	}

	@Override
	public void onStart()
	{
	}
}
