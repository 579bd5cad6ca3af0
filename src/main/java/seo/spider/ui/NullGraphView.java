/*
 * A DetailPaneHost that shows no graph. swapPane returns the detail pane unchanged, so no split is
 * built. Every other method either does nothing or returns null.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class NullGraphView implements DetailPaneHost {

    @Override
    public JComponent swapPane(JComponent mainDetailPane) {
        return mainDetailPane;
    }

    @Override
    public void collapse() {
    }

    /**
     * Callers receive null here, since no split pane exists in this mode.
     */
    @Override
    public JSplitPane getMainSplitPane() {
        return null;
    }

    @Override
    public void addResponseTimesChart(JComponent graphParent) {
    }

    @Override
    public void addSecondaryChart(JComponent graphParent) {
    }

    @Override
    public void selectNode(DefaultMutableTreeNode node) {
    }

    @Override
    public void expandNode(DefaultMutableTreeNode node) {
    }

    @Override
    public void refreshResponseTimesChart() {
    }

    @Override
    public void refreshSecondaryChart() {
    }

    @Override
    public void setChartSelectionListener(ChartSelectionListener listener) {
    }
    
}
