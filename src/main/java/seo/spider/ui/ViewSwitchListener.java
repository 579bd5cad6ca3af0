/*
 * Switches the results panel between list and tree views. It removes the current table view,
 * installs a new view controller for the chosen mode, builds and adds a fresh table view, then has
 * the controller reload its data.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import seo.spider.ui.list.ListViewController;

class ViewSwitchListener implements ActionListener {

  final SpiderURLListResultsPanel panel;


  ViewSwitchListener(final SpiderURLListResultsPanel spiderURLListResultsPanel) {
    this.panel = spiderURLListResultsPanel;
  }


  @Override
  public void actionPerformed(ActionEvent event) {

    // The old view goes first, so it is not still in the panel when the new one is added.
    panel.remove(panel.mTableView);

    JComboBox combo = (JComboBox) event.getSource();

    String selected = combo.getSelectedItem()
        .toString();

    SpiderURLListResultsPanel.logger.info("Switching to " + selected + " view");

    // Any item other than List selects the tree view.
    if ("List".equals(selected)) {

      // create a new controller to handle updates to the list
      panel.viewController = new ListViewController(panel.mSearchText,
          panel.mDetailsPanel, panel, panel.mControlPanel, panel.mTotalLabel,
          panel.mViewName);
    } else {

      // switch to tree view panel
      panel.viewController = new seo.spider.ui.tree.TreeViewController(panel.mSearchText,
          panel.mDetailsPanel, panel, panel.mControlPanel, panel.mTotalLabel,
          panel.mViewName);
    }

    panel.mTableView = panel.createTableView(panel.mSpiderURLList, panel.modeConfig);

    panel.add(panel.mTableView, BorderLayout.CENTER);
    // Lays the panel out again so the new view is placed before it is filled.
    panel.doLayout();

    // populate the newly created view
    panel.viewController.reload();
  }
}
