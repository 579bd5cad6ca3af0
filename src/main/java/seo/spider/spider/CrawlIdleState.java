package seo.spider.spider;

import java.io.File;

public class CrawlIdleState extends SpiderBaseState {

  private CrawlSession session;
  
  /**
   * Creates a new instance of this class. 
   * @param context the spider context that holds the state.
   * @param session the crawl session.
   */
  public CrawlIdleState(SpiderContext context, CrawlSession session) {
    super( context, "SpiderCrawlIdleState");
    this.session = session;
  }
  
  @Override
  public void onStateChanged( StateChangeEvent event ) {
    session.getCrawlTask().getResults().getStore().apply( event.getChange() );
    session.getQueueManager().applyChange( event.getChange() );
    
    context.setState( new CrawlingState( context, session ) );
  }
  
  @Override
  public void onStateUpdated( StateChangeEvent event ) {
    session.getCrawlTask().getResults().getStore().apply( event.getChange() );
  }


  @Override
  public void save( File file ) {
    context.setState( new WritingToFileState( context, session, file ) );
  }
}
