package seo.spider.spider;

import java.io.Serializable;

/**
 * A URL waiting to be crawled, with its depth from the site URL and the number of redirects that led to it.
 */
public class QueueURL implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String mUrl;
  private final int mDepth;
  private final int mRedirectCount;

  /**
   * Creates a new instance of this class.
   * @param url the URL.
   * @param depth the depth from the site URL.
   */
  public QueueURL( String url, int depth ) {
    this( url, depth, 0 );
  }

  /**
   * Creates a new instance of this class.
   * @param url the URL.
   * @param depth the depth from the site URL.
   * @param redirectCount the number of redirects that led to the URL.
   */
  public QueueURL( String url, int depth, int redirectCount ) {
    mUrl = url;
    mDepth = depth;
    mRedirectCount = redirectCount;
  }

  public String getUrl() {
    return mUrl;
  }

  public int getDepth() {
    return mDepth;
  }

  public int getRedirectCount() {
    return mRedirectCount;
  }
}
