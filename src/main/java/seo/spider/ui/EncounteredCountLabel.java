/*
 * Each toString call reads the encountered count afresh from the overview pane's crawl summary and
 * labels it.
 */
package seo.spider.ui;

class EncounteredCountLabel {

   final CrawlOverviewPane pane;

   EncounteredCountLabel(CrawlOverviewPane overviewPane) {
      this.pane = overviewPane;
   }

   public String toString() {
      int count = pane.crawlModel.getSummary().getEncounteredCount();
      return "Total URI Encountered: " + Integer.toString(count);
   }

}
