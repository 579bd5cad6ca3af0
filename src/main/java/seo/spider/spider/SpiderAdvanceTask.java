package seo.spider.spider;

public class SpiderAdvanceTask implements Runnable {

  SpiderContext context;
  
  /**
   * Creates a new instance of this class. 
   * @param context the spider context.
   */
  public SpiderAdvanceTask( SpiderContext context ) {
    this.context = context;
  }
  
  @Override
  public void run() {
    context.advance();
  }
}
