/*
 * Runnable that passes a Progress value to onUiProgress on the delegate of the given
 * EdtSpiderObserver, looking that delegate up only when it runs.
 */
package seo.spider.spider;

import uk.co.mivotor.utils.utils.Progress;

class EdtProgressTask implements Runnable {

  final Progress progress;
  final EdtSpiderObserver target;
  
  EdtProgressTask( EdtSpiderObserver observer, Progress progress ) {
    target = observer;
    this.progress = progress;
  }

  @Override
  public void run() {
    target.target.onUiProgress( progress );    
  }

}
