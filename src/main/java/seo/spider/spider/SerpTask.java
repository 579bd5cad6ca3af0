package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.loader.SerpEntry;
import seo.spider.results.CrawlResults;

/**
 * A SERP job: the entries of an uploaded SERP file become results, each URL with its title and
 * meta description, without fetching anything.
 */
public class SerpTask extends SpiderTask {

  private final CrawlResults mResults;
  private final List mEntries;
  private final SpiderObserver mObserver;

  /**
   * Creates a new SERP job.
   * @param results the results to fill.
   * @param config the spider configuration; a SERP job reads nothing from it.
   * @param entries the SerpEntry lines of the SERP file.
   * @param observer the observer to notify.
   */
  public SerpTask( CrawlResults results, SpiderConfig config, List entries, SpiderObserver observer ) {
    mResults = results;
    mEntries = entries;
    mObserver = observer;
  }

  @Override
  void start( AbstractSpiderState state ) {
    mObserver.onStart();
    int total = mEntries.size();
    for( int index = 0; index < total; ++index ) {
      SerpEntry entry = (SerpEntry) mEntries.get( index );
      SpiderURL url = new SpiderURL( entry.getUrl() );
      url.setTitle( entry.getTitle() );
      url.setDescription( entry.getDescription() );
      mResults.addUrl( url );
      mObserver.onProgress( new SpiderProgress( index + 1, 0, total - index - 1 ) );
    }
    mObserver.onFinished( new FinishedEvent( true, null, null ) );
  }
}
