package seo.spider.results;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the crawl has recorded so far for the charts: one entry per crawled URL, mapping the URL to its
 * response time in milliseconds, in arrival order. The map is synchronized, so the UI may read it while
 * the crawler adds to it.
 */
public class CrawlData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final Map<String, Long> entries = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
}
