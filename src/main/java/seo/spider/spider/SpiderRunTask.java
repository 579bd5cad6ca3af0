package seo.spider.spider;

public class SpiderRunTask implements Runnable {

  private SpiderQueue queue;
  
  /**
   * Creates a new instance of this class.
   * @param queue the spider queue to run.
   */
  public SpiderRunTask( SpiderQueue queue ) {
    this.queue = queue;
  }
  
  @Override
  public void run() {
    queue.loop();
  }

}
