package seo.spider.results;

import java.util.ArrayList;
import java.util.List;

import seo.spider.data.SpiderURL;

/**
 * The charts' counts, read from the results on every call: the crawled URLs per response time in
 * whole seconds (bucket i holds times from i to i + 1 seconds, the last bucket everything slower)
 * and, for the secondary chart, the URLs per crawl depth (the last bucket every deeper one).
 */
public class ResponseTimeStats
{
	private static final int BUCKETS = 11;

	private final CrawlResults mResults;

	ResponseTimeStats(CrawlResults results)
	{
		mResults = results;
	}

	public int getBucketCount()
	{
		return BUCKETS;
	}

	/** The number of URLs in each response time bucket. */
	public int[] getCounts()
	{
		List<Long> times;
		synchronized (mResults.getCrawlData().entries)
		{
			times = new ArrayList<Long>(mResults.getCrawlData().entries.values());
		}
		int[] counts = new int[BUCKETS];
		for (long millis : times)
		{
			counts[bucket(millis / 1000)]++;
		}
		return counts;
	}

	/** The share of the URLs in the response time bucket, in percent; 0 before any URL is crawled. */
	public Double getPercentage(int bucket)
	{
		int[] counts = getCounts();
		int total = 0;
		for (int count : counts)
		{
			total += count;
		}
		return total == 0 ? 0 : 100.0 * counts[bucket] / total;
	}

	/** The number of URLs at each crawl depth. */
	public int[] getSecondaryCounts()
	{
		int[] counts = new int[BUCKETS];
		for (SpiderURL url : mResults.getUrls())
		{
			counts[bucket(url.getDepth())]++;
		}
		return counts;
	}

	private static int bucket(long value)
	{
		return (int) Math.min(value, BUCKETS - 1);
	}
}
