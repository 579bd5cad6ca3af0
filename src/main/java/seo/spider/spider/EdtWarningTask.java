/*
 * Runnable that hands the held warning event to the observer's onWarning when run.
 */
package seo.spider.spider;

class EdtWarningTask implements Runnable {

  final WarningEvent event;
  final SpiderObserver target;

  EdtWarningTask( SpiderObserver observer, WarningEvent event ) {
    target = observer;
    this.event = event;
  }

  @Override
  public void run() {
    target.onWarning( event );
  }
}
