package seo.spider.spider;

import seo.spider.google.service.GoogleServiceSession;
import seo.spider.http.RequestQueue;

/**
 * One crawl in progress or loaded: the task, its request queue, its frontier, its performance figures
 * and its Google services session.
 */
public class CrawlSession {

  private final CrawlTask mCrawlTask;
  private final RequestQueue mRequestQueue;
  private final CrawlQueueManager mQueueManager;
  private final SpiderPerformanceMonitor mMonitor;
  private final GoogleServiceSession mGoogleSession;
  private final SpiderServices mServices;

  /**
   * Creates a session for a new crawl.
   * @param task the crawl.
   * @param requestQueue the request queue of the crawl.
   * @param queueManager the frontier.
   * @param googleSession the Google services session.
   */
  public CrawlSession( CrawlTask task, RequestQueue requestQueue, CrawlQueueManager queueManager, GoogleServiceSession googleSession ) {
    this( task, requestQueue, queueManager, new SpiderPerformanceMonitor(), googleSession );
  }

  /**
   * Creates a session for a crawl read from a file.
   * @param task the crawl.
   * @param requestQueue the request queue of the crawl.
   * @param queueManager the frontier.
   * @param monitor the performance figures so far.
   * @param googleSession the Google services session.
   */
  public CrawlSession( CrawlTask task, RequestQueue requestQueue, CrawlQueueManager queueManager, SpiderPerformanceMonitor monitor, GoogleServiceSession googleSession ) {
    mCrawlTask = task;
    mRequestQueue = requestQueue;
    mQueueManager = queueManager;
    mMonitor = monitor;
    mGoogleSession = googleSession;
    mServices = new SpiderServices( task.getConfig(), requestQueue );
  }

  public CrawlTask getCrawlTask() {
    return mCrawlTask;
  }

  public CrawlQueueManager getQueueManager() {
    return mQueueManager;
  }

  public SpiderPerformanceMonitor getMonitor() {
    return mMonitor;
  }

  public SpiderServices getServices() {
    return mServices;
  }
}
