/*
 * Contract for the detail pane that DetailPaneFactory builds: callers swap the shown component,
 * select or expand tree nodes, add and refresh the two charts, and set a chart selection listener.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

public interface DetailPaneHost {

   JComponent swapPane(JComponent newComponent);

   void collapse();

   JSplitPane getMainSplitPane();

   void addResponseTimesChart(JComponent component);

   void addSecondaryChart(JComponent component);

   void selectNode(DefaultMutableTreeNode node);

   void expandNode(DefaultMutableTreeNode node);

   void refreshResponseTimesChart();

   void refreshSecondaryChart();

   void setChartSelectionListener(ChartSelectionListener listener);

}
