package seo.spider.spider;

import java.util.List;

/**
 * A change to the results of a crawl: the URLs to remove and crawl again.
 */
public class StateChangeEvent {

  private final List< String > mChange;

  /**
   * Creates a new instance of this class.
   * @param urls the URLs to crawl again.
   */
  public StateChangeEvent( List< String > urls ) {
    mChange = urls;
  }

  public List< String > getChange() {
    return mChange;
  }
}
