package seo.spider.spider;

/**
 * A job that the spider queue hands to the current state, such as a crawl or a SERP job.
 */
public abstract class SpiderTask {

  /**
   * Starts this job in the given state; runs on the spider thread.
   * @param state the current state of the spider.
   */
  abstract void start( AbstractSpiderState state );
}
