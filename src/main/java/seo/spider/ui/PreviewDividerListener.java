/*
 * Writes the preview split pane's divider position to the UI settings each time the divider moves.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PreviewDividerListener implements PropertyChangeListener {

   final WindowLayoutManager layout;

   PreviewDividerListener(WindowLayoutManager layout) {
      this.layout = layout;
   }

   public void propertyChange(PropertyChangeEvent event) {
      this.layout.settings.setPreviewDividerLocation(this.layout.previewSplitPane.getDividerLocation());
   }

}
