/*
 * Runnable that forwards a boolean flag to onFlag on the delegate held by the wrapped observer.
 */
package seo.spider.spider;

class EdtBooleanTask implements Runnable {

  final boolean flag;
  final EdtSpiderObserver target;
  
  EdtBooleanTask( EdtSpiderObserver observer, boolean flag ) {
    target = observer;
    this.flag = flag;
  }
  
  @Override
  public void run() {
    target.target.onFlag( flag );
  }

}
