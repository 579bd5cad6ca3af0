package seo.spider.spider;

public class ProgressNotifyTask implements Runnable {

  private SpiderObserver observer;
  private SpiderProgress progress;

  /**
   * Creates a new instance of this class.
   * @param observer the observer to notify.
   * @param progress the progress update.
   */
  public ProgressNotifyTask( SpiderObserver observer, SpiderProgress progress ) {
    this.observer = observer;
    this.progress = progress;
  }
  
  @Override
  public void run() {
    observer.onProgress( progress );
  }

}
