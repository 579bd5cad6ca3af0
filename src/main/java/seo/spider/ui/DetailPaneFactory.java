/*
 * Returns a GraphView over the crawl results when the graph view setting is on and JavaFX is
 * available, and a NullGraphView otherwise.
 */
package seo.spider.ui;

import seo.spider.results.CrawlResults;
import uk.co.mivotor.utils.javafx.JavaFX;

public class DetailPaneFactory {

   static DetailPaneHost createDetailPane(UiSettings settings, CrawlResults results) {
      if (settings.isGraphViewEnabled(true) && JavaFX.javaFXAvailable()) {
         return new GraphView(results);
      } else {
         return new NullGraphView();
      }
   }
}
