/*
 * Runnable that hands the held finished event to the observer's onFinished when run, and nothing
 * more.
 */
package seo.spider.spider;

class EdtFinishedTask implements Runnable {

  final FinishedEvent event;
  final SpiderObserver target;

  EdtFinishedTask( SpiderObserver observer, FinishedEvent event ) {
    target = observer;
    this.event = event;
  }

  @Override
  public void run() {
    target.onFinished( event );
  }
}
