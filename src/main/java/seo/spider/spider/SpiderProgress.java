package seo.spider.spider;

import java.text.NumberFormat;

public class SpiderProgress {

  private final int mCompleted;
  private final int mActive;
  private final int mWaiting;

  /**
   * Instantiates a new spider progress.
   *
   * @param completed the completed
   * @param active the active
   * @param waiting the waiting
   */
  public SpiderProgress(int completed, int active, int waiting) {
    mCompleted = completed;
    mActive = active;
    mWaiting = waiting;
  }

  /**
   * Gets the completed.
   *
   * @return the completed
   */
  public int getCompleted() {
    return mCompleted;
  }

  /**
   * Gets the active.
   *
   * @return the active
   */
  public int getActive() {
    return mActive;
  }

  /**
   * Gets the waiting.
   *
   * @return the waiting
   */
  public int getWaiting() {
    return mWaiting;
  }

  /**
   * Gets the active and waiting - everything that is not completed.
   *
   * @return the active and waiting
   */
  public int getActiveAndWaiting() {
    return getActive() + getWaiting();
  }

  /**
   * Gets the total.
   *
   * @return the total
   */
  public int getTotal() {
    return getCompleted() + getActive() + getWaiting();
  }


  /**
   * Gets the percent complete.
   *
   * @return the percent complete
   */
  public double getPercentComplete() {
    double percent = ((double)getCompleted() / getTotal()) * 100;
    double factor = 100.0;
    return Math.round( percent * factor ) / factor;
  }
  
  @Override
  public String toString() {
    NumberFormat f = NumberFormat.getInstance();
    return "SpiderProgress [" + "mActive=" + f.format(mActive) + ", mCompleted=" + f.format(mCompleted) + ", mWaiting=" + f.format(mWaiting) + ", mCompleted=" + getPercentComplete() + "%" + "]";
  }
}
