package seo.spider.results;

import java.util.LinkedHashMap;
import java.util.Map;

import seo.spider.data.SpiderURL;
import seo.spider.google.searchconsole.GSCResults;
import seo.spider.googleanalytics.GAMetricsTable;
import seo.spider.seoelements.CustomSEOElementPersistableState;

/**
 * The results read back from a crawl file, handed to {@link CrawlResults#load(ResultsState)}. The parts a
 * file of an older version does not hold stay null.
 */
public class ResultsState
{
	/** The stored URLs by address, in file order. */
	public final Map<String, SpiderURL> urls = new LinkedHashMap<String, SpiderURL>();
	public CustomSEOElementPersistableState customElements;
	public SerializableSpiderResults spiderResults;
	public GAMetricsTable analytics;
	public GSCResults searchConsole;
}
