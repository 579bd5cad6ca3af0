/*
 * Runnable that hands the held error event to the observer's onError when run.
 */
package seo.spider.spider;

class EdtErrorTask implements Runnable {

  final ErrorEvent event;
  final SpiderObserver target;

  EdtErrorTask( SpiderObserver observer, ErrorEvent event ) {
    target = observer;
    this.event = event;
  }

  @Override
  public void run() {
    target.onError( event );
  }
}
