/*
 * Saves the side pane's width as the frame width minus the divider location each time the divider
 * moves: a 1200-pixel frame with the divider at 900 stores 300.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SideDividerListener implements PropertyChangeListener {

   final WindowLayoutManager layout;

   SideDividerListener(WindowLayoutManager layout) {
      this.layout = layout;
   }

   public void propertyChange(PropertyChangeEvent event) {
      int width = this.layout.frame.getWidth() - this.layout.sideSplitPane.getDividerLocation();
      this.layout.settings.setSidePaneWidth(width);
   }

}
