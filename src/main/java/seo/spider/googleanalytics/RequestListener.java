package seo.spider.googleanalytics;

/**
 * Receives the answers of the Analytics requests, on the request manager's thread.
 */
public interface RequestListener {
  /**
   * One batch's metrics, keyed by the page path Analytics reports; each URL's metrics have a slot per
   * column of the request, empty for the columns of other batches.
   */
  void onMetrics(GAMetricsTable metrics);

  /** A batch is done. */
  void onProgress(int consumed, int total);

  /** Every batch is done. */
  void onComplete();

  /** The request ended with the error. */
  void onError(Exception e);
}
