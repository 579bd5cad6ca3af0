/*
 * Runnable that calls start on the holder's current state, read when the task runs.
 */
package seo.spider.spider;

class SpiderStartTask implements Runnable {

  final SpiderStateHolder holder;
  
  SpiderStartTask( SpiderStateHolder holder ) {
    this.holder = holder;
  }

  @Override
  public void run() {
    holder.state.start();
  }
  
}
