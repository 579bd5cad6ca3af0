/*
 * Runnable that delivers a state update to onStatus on the EdtSpiderObserver's delegate, read from
 * its target field when run.
 */
package seo.spider.spider;

class EdtStateTask implements Runnable {

  final SpiderStateUpdate update;
  final EdtSpiderObserver target;
  
  EdtStateTask( EdtSpiderObserver observer, SpiderStateUpdate update ) {
    target = observer;
    this.update = update;
  }

  @Override
  public void run() {
    target.target.onStatus( update );
  }
  
}
