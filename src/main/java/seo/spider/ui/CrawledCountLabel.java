/*
 * Each toString call reads the crawled count afresh from the overview pane's crawl summary and
 * labels it.
 */
package seo.spider.ui;

class CrawledCountLabel {

   final CrawlOverviewPane pane;

   CrawledCountLabel(CrawlOverviewPane overviewPane) {
      pane = overviewPane;
   }

   public String toString() {
      int count = pane.crawlModel.getSummary().getCrawledCount();
      return "Total URI Crawled: " + Integer.toString(count);
   }

}
