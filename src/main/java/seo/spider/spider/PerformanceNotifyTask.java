package seo.spider.spider;

public class PerformanceNotifyTask implements Runnable {

  private SpiderObserver observer;
  private SpiderPerformance performance;
  
  /**
   * Creates a new instance of this class.
   * @param observer the observer to notify.
   * @param performance the performance to notify.
   */
  public PerformanceNotifyTask( SpiderObserver observer, SpiderPerformance performance ) {
    this.observer = observer;
    this.performance = performance;
  }
  
  @Override
  public void run() {
    observer.onPerformance( performance );
  }
}
