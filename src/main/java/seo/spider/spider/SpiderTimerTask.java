package seo.spider.spider;

import java.util.TimerTask;

public class SpiderTimerTask extends TimerTask {

  SpiderContext context;
  
  /**
   * Creates a new instance of this class. 
   * @param context the spider context.
   */
  public SpiderTimerTask( SpiderContext context ) {
    this.context = context;
  }
  
  @Override
  public void run() {
    SpiderAdvanceTask task = new SpiderAdvanceTask( context );
    context.getExecutor().execute( task );
  }

}
