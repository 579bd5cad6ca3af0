/*
 * Writes the detail split pane's divider position to the UI settings each time the divider moves.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DetailDividerListener implements PropertyChangeListener {

   final WindowLayoutManager layout;

   DetailDividerListener(WindowLayoutManager layout) {
      this.layout = layout;
   }

   public void propertyChange(PropertyChangeEvent event) {
      this.layout.settings.setDetailDividerLocation(this.layout.detailSplitPane.getDividerLocation());
   }

}
