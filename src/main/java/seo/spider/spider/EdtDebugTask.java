package seo.spider.spider;

class EdtDebugTask implements Runnable {

  final EdtSpiderObserver target;
  
  EdtDebugTask( EdtSpiderObserver target ) {
    this.target = target;
  }
  
  @Override
  public void run() {
    target.target.onIdle();
  }
}
