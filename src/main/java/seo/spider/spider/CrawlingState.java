package seo.spider.spider;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;
import seo.spider.results.CrawlResults;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * The active crawl. Each tick hands waiting URLs to a pool of page fetchers, up to the configured
 * number of threads; their pages come back on the spider thread, go to the results and queue their
 * links. When nothing is waiting or being fetched the crawl has finished.
 */
public class CrawlingState extends AbstractSpiderState {

  private static final Logger LOG = LogManager.getLogger( CrawlingState.class.getName() );

  private final CrawlSession session;
  private final ToggleableCallback mCallback;
  private final Set< String > mBlocked = new HashSet< String >();
  private ExecutorService mWorkers;
  private int mMaxThreads;

  /**
   * Creates a new instance of this class.
   * @param context the spider context that holds the state.
   * @param session the crawl session.
   */
  public CrawlingState( SpiderContext context, CrawlSession session ) {
    super( context, "SpiderCrawlingState" );
    this.session = session;
    // Checked on the spider thread, so no page that was on its way arrives after the crawl left this state.
    mCallback = new ToggleableCallback( context );
  }

  @Override
  public void start() {
    mMaxThreads = session.getCrawlTask().getConfig().getCrawlConfig().getMaxThreads();
    mWorkers = Executors.newFixedThreadPool( mMaxThreads, new NamedThreadFactory( "PageFetcher" ) );
    session.getMonitor().start();
    session.getCrawlTask().getObserver().onStart();
  }

  @Override
  public void advance() {
    CrawlQueueManager queueManager = session.getQueueManager();
    while( queueManager.getActiveCount() < mMaxThreads && queueManager.hasWaiting() ) {
      SpiderURL url = queueManager.next();
      mWorkers.execute( new PageFetcher( queueManager.getController( url.getUrl() ), session.getServices(), url, new AsyncCallback( context.getExecutor(), mCallback ), context ) );
    }
    if( queueManager.hasFinished() ) {
      finish();
    }
  }

  @Override
  public void queueUrls( SpiderURL url, LinkedList queueLinks, List crawlLinks, List frameLinks ) {
    CrawlQueueManager queueManager = session.getQueueManager();
    CrawlResults results = session.getCrawlTask().getResults();

    queueManager.markProcessed( url );
    if( mBlocked.remove( url.getUrl() ) ) {
      session.getMonitor().onUrlsCompleted( 1 );
      notifyProgress();
      return;
    }
    results.addUrl( url );
    for( SpiderURL loaded : (List< SpiderURL >) crawlLinks ) {
      results.addUrl( loaded );
      queueManager.markLoaded( url, loaded );
      queueManager.release( loaded.getUrl() );
    }
    for( String toRender : (List< String >) frameLinks ) {
      queueManager.release( toRender );
    }
    queueManager.queueLinks( url, queueLinks );
    queueManager.queueLinks( url, frameLinks );

    session.getMonitor().onUrlsCompleted( 1 + crawlLinks.size() );
    notifyProgress();
  }

  @Override
  public void onPageBlocked( SpiderURL url, FetchResponse response ) {
    mBlocked.add( url.getUrl() );
    if( UrlCrawlFilter.accepts( response, session.getCrawlTask().getConfig().getCrawlConfig(), url ) ) {
      session.getCrawlTask().getResults().addUrl( url );
    }
  }

  @Override
  public void checkResource( String url, ResourceCallback callback ) {
    callback.canLoadResource( session.getQueueManager().reserve( url ) );
  }

  @Override
  public void pause() {
    context.setState( leave() );
  }

  /**
   * Stops the crawl. Its results stay on screen, so the session stays too and the crawl can be saved.
   */
  @Override
  public void stop() {
    leave();
    session.getCrawlTask().getGoogleServices().onCrawlStopped();
    context.setState( new CrawlIdleState( context, session ) );
  }

  @Override
  public void describe() {
    LOG.info( "Crawling " + formatUrls( session.getCrawlTask().getSiteUrls() ) + ", " + session.getQueueManager().getProgress() );
  }

  /**
   * Stops the fetchers and drops the pages still in flight; they go back in the queue.
   */
  private PausedState leave() {
    stopWorkers();
    session.getQueueManager().resume();
    notifyProgress();
    return new PausedState( context, session );
  }

  private void finish() {
    stopWorkers();
    notifyProgress();
    session.getCrawlTask().getObserver().onFinished( new FinishedEvent( true, null, null ) );
    context.setState( new CrawlIdleState( context, session ) );
  }

  private void stopWorkers() {
    mCallback.disable();
    mWorkers.shutdownNow();
    session.getMonitor().stop();
  }

  private void notifyProgress() {
    SpiderObserver observer = session.getCrawlTask().getObserver();
    observer.onProgress( session.getQueueManager().getProgress() );
    observer.onPerformance( session.getMonitor().getPerformance() );
  }
}
