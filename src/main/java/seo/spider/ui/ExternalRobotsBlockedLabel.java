/*
 * Each toString call reads the count of external URIs blocked by robots.txt afresh from the
 * overview pane's summary.
 */
package seo.spider.ui;

class ExternalRobotsBlockedLabel {

   final CrawlOverviewPane pane;

   ExternalRobotsBlockedLabel(CrawlOverviewPane overviewPane) {
      this.pane = overviewPane;
   }

   public String toString() {
      int count = pane.crawlModel.getSummary().getExternalBlockedByRobotsCount();
      return "Total External Blocked by robots.txt: " + Integer.toString(count);
   }

}
