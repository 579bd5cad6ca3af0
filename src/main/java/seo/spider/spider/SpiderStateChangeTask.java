/*
 * Runnable that delivers a TaskDoneEvent to whatever state the holder has at run time, not at
 * creation.
 */
package seo.spider.spider;

class SpiderStateChangeTask implements Runnable {

  final TaskDoneEvent event;
  final SpiderStateHolder holder;
  
  SpiderStateChangeTask(SpiderStateHolder holder, TaskDoneEvent event) {
    this.holder = holder;
    this.event = event;
  }
  
  @Override
  public void run() {
    holder.state.onTaskDone(event);
  }
}
