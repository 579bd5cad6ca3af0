package seo.spider.spider;

import java.io.Serializable;
import java.text.DecimalFormat;

public class SpiderPerformance implements Serializable {

  private static final long serialVersionUID = 1L;

  private final double mAverageUrlsPerSecond;
  private final double mCurrentUrlsPerSecond;

  /**
   * Instantiates a new spider performance.
   * 
   * @param averagePerSecond
   *          the average per second
   * @param currentPerSecond
   *          the current per second
   */
  public SpiderPerformance( double averagePerSecond, double currentPerSecond ) {
    mAverageUrlsPerSecond = averagePerSecond;
    mCurrentUrlsPerSecond = currentPerSecond;
  }

  /**
   * Gets the average performance since the spider started.
   * 
   * @return the average performance per second.
   */
  public double getAverageUrlsPerSecond() {
    return mAverageUrlsPerSecond;
  }

  /**
   * Gets the current performance.
   * 
   * @return the current performance.
   */
  public double getCurrentUrlsPerSecond() {
    return mCurrentUrlsPerSecond;
  }

  @Override
  public String toString() {
    
    DecimalFormat df = new DecimalFormat( "0.00" );
    
    return "SpiderPerformance [" + "mAverageUrlsPerSecond=" + df.format( mAverageUrlsPerSecond )+ ", mCurrentUrlsPerSecond=" + df.format( mCurrentUrlsPerSecond ) + "]";
  }
}
