/*
 * Runnable that calls the held observer's onNoData when run, with no event.
 */
package seo.spider.spider;

class EdtNoDataTask implements Runnable {

  final SpiderObserver target;

  EdtNoDataTask( SpiderObserver target ) {
    this.target = target;
  }

  @Override
  public void run() {
    target.onNoData();
  }
}
