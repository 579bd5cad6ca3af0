package seo.spider.spider;

/**
 * Holds the current state of the spider, for the tasks that run on it.
 */
class SpiderStateHolder {

  volatile AbstractSpiderState state;
}
