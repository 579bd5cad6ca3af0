/*
 * Runnable that hands the held saved event to the observer's onSaved when run.
 */
package seo.spider.spider;

class EdtSavedTask implements Runnable {

  final SavedEvent event;
  final SpiderObserver target;

  EdtSavedTask( SpiderObserver observer, SavedEvent event ) {
    target = observer;
    this.event = event;
  }

  @Override
  public void run() {
    target.onSaved( event );
  }
}
