/*
 * Paused crawl state built around an existing CrawlSession. It can resume into CrawlingState, stop
 * into NoDataIdleState or hand off to WritingToFileState for saving. While paused, pages that
 * finish are marked processed and their discovered links are released rather than queued, and
 * every resource check is refused.
 */
package seo.spider.spider;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;

public class PausedState extends AbstractSpiderState {
  
  private static final Logger LOG = LogManager.getLogger( PausedState.class.getName() );

  private CrawlSession session;
  
  /**
   * Creates a new instance of this class. 
   * @param context the spider context that holds the state.
   * @param session the crawl session.
   */
  public PausedState( SpiderContext context, CrawlSession session ) {
    super ( context, "SpiderPausedState" );
    this.session = session;
  }

  @Override
  public void resumeCrawl() {
    prepare( session.getCrawlTask().getConfig() );
    
    String urls = formatUrls( session.getCrawlTask().getSiteUrls() );
    SpiderProgress progress = session.getQueueManager().getProgress();
    
    LOG.info( "Resuming the spider of " + urls + " status " + progress );
    LOG.info( "Config " + session.getCrawlTask().getConfig() );
    
    // The queue and Google services are resumed before CrawlingState takes over the session.
    session.getQueueManager().resume();
    session.getCrawlTask().getGoogleServices().onCrawlResumed( session.getCrawlTask().getSiteUrls() );
    
    context.setState( new CrawlingState( context, session ) );
  }

  @Override
  public void stop() {
    // Google services are told the crawl stopped before the session is dropped; the new
    // NoDataIdleState keeps no reference to it.
    session.getCrawlTask().getGoogleServices().onCrawlStopped();
    context.setState( new NoDataIdleState( context ) );
  }
  
  @Override
  public void onStateChanged( StateChangeEvent event ) {
    session.getCrawlTask().getResults().getStore().apply( event.getChange() );
    // Unlike onStateUpdated, a state change also reaches the queue manager and ends the pause by
    // moving to CrawlingState.
    session.getQueueManager().applyChange( event.getChange() );
    
    context.setState( new CrawlingState( context, session ) );
  }
  
  @Override
  public void onStateUpdated( StateChangeEvent event ) {
    session.getCrawlTask().getResults().getStore().apply( event.getChange() );  
  }

  @Override
  public void describe() {
    LOG.info( "Spider paused." );
  }
  
  @Override
  public void save( File file ) {
    context.setState( new WritingToFileState( context, session, file ) );
  }

  @Override
  public void queueUrls( SpiderURL url, LinkedList queueLinks, List crawlLinks, List frameLinks ) {
    // Pages finishing during the pause queue nothing: the page is marked processed and each crawl
    // and frame link is released by URL, while queueLinks is ignored. The casts require SpiderURL
    // items in crawlLinks and String items in frameLinks.
    session.getQueueManager().markProcessed( url );
    crawlLinks.forEach( (Consumer<SpiderURL>) link -> session.getQueueManager().release( link.getUrl() ) );
    frameLinks.forEach( (Consumer<String>) link -> session.getQueueManager().release( link ) );
  }
  
  @Override
  public void onPageBlocked( SpiderURL url, FetchResponse response ) {
    session.getQueueManager().markProcessed( url );
  }
  
  @Override
  public void checkResource( String url, ResourceCallback callback ) {
    callback.canLoadResource( false );
  }
}
