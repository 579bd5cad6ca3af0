package seo.spider.spider;

import java.util.List;

/**
 * The header of a crawl file has been read.
 */
public class LoadedEvent {

  private final List mSiteUrls;

  /**
   * Creates a new instance of this class.
   * @param siteUrls the site URLs of the crawl.
   */
  public LoadedEvent( List siteUrls ) {
    mSiteUrls = siteUrls;
  }

  public List getSiteUrls() {
    return mSiteUrls;
  }
}
