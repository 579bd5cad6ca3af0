package seo.spider.spider;

public class ReadFromDiskNotifyTask implements Runnable {

  private SpiderQueue mQueue;
  private SpiderReadFromDiskData mReadFromDiskData;

  /**
   * Instantiates a new read from disk notify task.
   * 
   * @param queue the queue
   * @param data the data to read from disk
   */
  public ReadFromDiskNotifyTask(SpiderQueue queue, SpiderReadFromDiskData data) {
    mQueue = queue;
    mReadFromDiskData = data;
  }

  @Override
  public void run() {
    mQueue.readFromDisk( mReadFromDiskData );
  }
}
