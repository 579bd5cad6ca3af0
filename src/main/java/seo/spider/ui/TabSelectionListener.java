/*
 * Logs the title of the tab the user selects in the overview pane, skipping index -1, which
 * JTabbedPane reports when no tab is selected.
 */
package seo.spider.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabSelectionListener implements ChangeListener {

   final CrawlOverviewPane pane;

   TabSelectionListener(CrawlOverviewPane overviewPane) {
      this.pane = overviewPane;
   }

   public void stateChanged(ChangeEvent changeEvent) {
      if (pane.tabbedPane.getSelectedIndex() != -1) {
         CrawlOverviewPane.logger.info("User selected tab " + pane.tabbedPane.getTitleAt(pane.tabbedPane.getSelectedIndex()));
      }

   }

}
