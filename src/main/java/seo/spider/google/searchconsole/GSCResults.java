package seo.spider.google.searchconsole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Search Console data of a crawl, as crawl files of version 5.0 and later store it: the clicks,
 * impressions, click-through rate and average position of each URL Search Console returned.
 */
public class GSCResults implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The columns, in the order of GSCUrlResult's values. */
	public static final List<String> COLUMNS = List.of("Clicks", "Impressions", "CTR", "Position");

	private final Map<String, GSCUrlResult> mResults = new TreeMap<String, GSCUrlResult>();

	public void put(String url, GSCUrlResult result)
	{
		mResults.put(url, result);
	}

	/** The data of the URL, or null. */
	public GSCUrlResult get(String url)
	{
		return mResults.get(url);
	}

	/** The URLs Search Console returned data for, sorted. */
	public Collection<String> getUrls()
	{
		return new ArrayList<String>(mResults.keySet());
	}

	public int size()
	{
		return mResults.size();
	}
}
