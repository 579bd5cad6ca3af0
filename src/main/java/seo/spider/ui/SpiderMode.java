package seo.spider.ui;

/**
 * The input modes of the control panel: crawl from a site URL, crawl an uploaded list of URLs, or
 * show an uploaded SERP file.
 */
public enum SpiderMode
{
   SPIDER, LIST, SERP
}
