/*
 * Default behaviour for idle states: starting a crawl, loading a saved crawl through
 * ReadingFromDiskState and moving to TaskDoneNotifyState when a task finishes. stop does nothing
 * and resource checks are always refused.
 */
package seo.spider.spider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.service.GoogleServiceSession;
import seo.spider.http.RequestQueue;
import seo.spider.http.RequestQueueFactory;

public class SpiderBaseState extends AbstractSpiderState {

  private static final Logger LOG = LogManager.getLogger( SpiderBaseState.class.getName() );

  /**
   * Creates a new instance of this class. 
   * @param context the spider context that holds the state.
   * @param name the state name.
   */
  public SpiderBaseState( SpiderContext context, String name ) {
    super ( context, name );
  };

  @Override
  public void startCrawl( CrawlTask crawl ) {
    // The shared renderer is started before the session is built; NoDataIdleState stops it again.
    seo.spider.spider.browser.RendererFactory.getRenderer().start();
    
    prepare( crawl.getConfig() );

    LOG.info( "Starting to spider " + formatUrls( crawl.getSiteUrls() ) );
    LOG.info( "Config " + crawl.getConfig() );
    
    RequestQueue queue = RequestQueueFactory.create( crawl.getConfig() );

    // A fresh queue manager is seeded from the site URLs and shares the results store's URL index;
    // a Google service session is created on the context's executor, and all parts are bundled
    // into one CrawlSession.
    CrawlQueueManager queueManager = new CrawlQueueManager( crawl.getSiteUrls(), crawl.getConfig(), crawl.getResults().getStore().getUrlIndex() );
    GoogleServiceSession googleSession = crawl.getGoogleServices().createSession( context.getExecutor(), crawl.getObserver(), crawl.getResults() );
    CrawlSession session = new CrawlSession( crawl, queue, queueManager, googleSession );
    
    CrawlingState state = new CrawlingState( context, session );
    
    // Google services hear of the start before the context switches to the new CrawlingState.
    crawl.getGoogleServices().onCrawlStarted( crawl.getSiteUrls() );

    context.setState( state );
  }
  
  @Override
  public void describe() {
    LOG.info( "Spider is currently idle, nothing to debug" );
  }

  @Override
  public void readFromDisk( SpiderReadFromDiskData data ) {
    context.setState( new ReadingFromDiskState( context, data ) );
  }
  
  @Override
  public void onTaskDone( TaskDoneEvent event ) {
    context.setState( new TaskDoneNotifyState( context, event ) );
  }
  
  @Override
  public void stop() {
    // Do nothing here.
  }
  
  @Override
  public void checkResource( String url, ResourceCallback callback ) {
    callback.canLoadResource( false );
  }
}
