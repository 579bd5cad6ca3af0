/*
 * Runnable that forwards a key and message pair to onMessage on the delegate held by the wrapped
 * EdtSpiderObserver when it runs.
 */
package seo.spider.spider;

class EdtStringPairTask implements Runnable {

  final String key;
  final String message;
  final EdtSpiderObserver target;
  
  EdtStringPairTask( EdtSpiderObserver observer, String key, String message ) {
    target = observer;
    this.key = key;
    this.message= message;
  }
  
  @Override
  public void run() {
    target.target.onMessage( key, message );
  }

}
