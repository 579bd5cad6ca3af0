/*
 * Each toString call reads the external URI count afresh from the overview pane's crawl summary
 * and labels it.
 */
package seo.spider.ui;

class ExternalUriCountLabel {

   final CrawlOverviewPane pane;

   ExternalUriCountLabel(CrawlOverviewPane overviewPane) {
      this.pane = overviewPane;
   }

   public String toString() {
      int count = pane.crawlModel.getSummary().getExternalCount();
      return "Total External URI: " + Integer.toString(count);
   }

}
