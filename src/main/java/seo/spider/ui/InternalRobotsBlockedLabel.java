/*
 * Each toString call reads the count of internal URIs blocked by robots.txt afresh from the
 * overview pane's summary.
 */
package seo.spider.ui;

class InternalRobotsBlockedLabel {

   final CrawlOverviewPane pane;

   InternalRobotsBlockedLabel(CrawlOverviewPane overviewPane) {
      this.pane = overviewPane;
   }

   public String toString() {
      int count = pane.crawlModel.getSummary().getInternalBlockedByRobotsCount();
      return "Total Internal Blocked by robots.txt: " + Integer.toString(count);
   }
}
