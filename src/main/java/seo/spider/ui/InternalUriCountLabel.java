/*
 * Each toString call reads the internal URI count afresh from the overview pane's crawl summary
 * and labels it.
 */
package seo.spider.ui;

class InternalUriCountLabel {

   final CrawlOverviewPane pane;

   InternalUriCountLabel(CrawlOverviewPane overviewPane) {
      this.pane = overviewPane;
   }

   public String toString() {
      int count = pane.crawlModel.getSummary().getInternalCount();
      return "Total Internal URI: " + Integer.toString(count);
   }

}
