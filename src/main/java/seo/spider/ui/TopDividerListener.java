/*
 * Records the main split pane's divider position in the UI settings each time it moves;
 * restoreMainDivider reads it back later.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TopDividerListener implements PropertyChangeListener {

   final WindowLayoutManager layout;

   TopDividerListener(WindowLayoutManager layout) {
      this.layout = layout;
   }

   public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
      this.layout.settings.setMainDividerLocation(layout.mainSplitPane.getDividerLocation());
   }

}
