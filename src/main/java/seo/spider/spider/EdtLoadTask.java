/*
 * Runnable that hands a loaded event to onLoaded on the delegate held by the wrapped observer.
 */
package seo.spider.spider;

class EdtLoadTask implements Runnable {

  final LoadedEvent event;
  final EdtSpiderObserver target;
  
  EdtLoadTask( EdtSpiderObserver observer, LoadedEvent event ) {
    target = observer;
    this.event = event;
  }
  
  @Override
  public void run() {
    target.target.onLoaded( event );
  }

}
