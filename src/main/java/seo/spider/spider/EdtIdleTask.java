/*
 * Runnable that calls onIdle on the wrapped observer's delegate when it runs.
 */
package seo.spider.spider;

class EdtIdleTask implements Runnable {

  final EdtSpiderObserver target;
  
  EdtIdleTask( EdtSpiderObserver target ) {
    this.target = target;
  }
  
  @Override
  public void run() {
    target.target.onIdle();
  }
}
