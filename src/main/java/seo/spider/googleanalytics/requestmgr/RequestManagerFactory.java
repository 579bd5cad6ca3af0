package seo.spider.googleanalytics.requestmgr;

/**
 * Creates the request manager of an Analytics service.
 */
public final class RequestManagerFactory {
  private RequestManagerFactory() {
  }

  /** A new request manager; each service has its own. */
  public static RequestManager getInstance() {
    return new RequestManager();
  }
}
