package seo.spider.spider;

/**
 * Answers, for the renderers, whether a URL may be loaded within the crawl's limits.
 */
public interface ResourceChecker {

  /**
   * Asks whether a URL may be loaded; the answer may come on another thread.
   * @param url the URL.
   * @param callback receives the answer.
   */
  void checkUrl( String url, ResourceCallback callback );
}
