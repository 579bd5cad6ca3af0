package seo.spider.spider;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Counts the URLs a crawl completes and turns them into URLs per second: the average over all crawling
 * time so far (kept in crawl files) and the current rate over the last few seconds.
 */
public class SpiderPerformanceMonitor implements Serializable {

  private static final long serialVersionUID = 1L;

  private static final long WINDOW_MILLIS = 5000;

  private long mUrlCount;
  private long mElapsedMillis;

  private transient boolean mRunning;
  private transient long mRunStart;
  private transient Deque< Long > mRecent;

  /**
   * Starts timing, when the crawl starts or resumes.
   */
  public void start() {
    mRunning = true;
    mRunStart = now();
    recent().clear();
  }

  /**
   * Stops timing, when the crawl pauses or finishes.
   */
  public void stop() {
    if( mRunning ) {
      mElapsedMillis += now() - mRunStart;
      mRunning = false;
    }
  }

  /**
   * Counts completed URLs.
   * @param count the number of URLs completed.
   */
  public void onUrlsCompleted( int count ) {
    long now = now();
    mUrlCount += count;
    for( int i = 0; i < count; i++ ) {
      recent().addLast( now );
    }
  }

  /**
   * Gets the average and current URLs per second.
   * @return the performance.
   */
  public SpiderPerformance getPerformance() {
    long now = now();
    long elapsed = mElapsedMillis + ( mRunning ? now - mRunStart : 0 );
    double average = elapsed > 0 ? mUrlCount * 1000.0 / elapsed : 0;

    double current = 0;
    if( mRunning ) {
      while( !recent().isEmpty() && recent().peekFirst() < now - WINDOW_MILLIS ) {
        recent().removeFirst();
      }
      long window = Math.min( WINDOW_MILLIS, now - mRunStart );
      current = window > 0 ? recent().size() * 1000.0 / window : 0;
    }
    return new SpiderPerformance( average, current );
  }

  private Deque< Long > recent() {
    if( mRecent == null ) {
      mRecent = new ArrayDeque< Long >();
    }
    return mRecent;
  }

  private static long now() {
    return System.nanoTime() / 1000000;
  }
}
