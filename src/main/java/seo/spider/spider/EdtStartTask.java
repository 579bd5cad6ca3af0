/*
 * When run, calls onStart on the observer that target itself holds.
 */
package seo.spider.spider;

class EdtStartTask implements Runnable {

  final EdtSpiderObserver target;
  
  EdtStartTask( EdtSpiderObserver target ) {
    this.target = target;
  }
  
  @Override
  public void run() {
    target.target.onStart();
  }
}
