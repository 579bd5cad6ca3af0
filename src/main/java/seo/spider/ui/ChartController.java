package seo.spider.ui;

import javafx.embed.swing.JFXPanel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *         The charts of the graph view: a pie or bar chart for the SEO element of a tree node, and
 *         the response time and secondary charts. ChartPanel implements it.
 */
public interface ChartController
{
    /**
     * @param chartSelectionManager Selection manager to use.
     */
    void setTreeSelectionMgr(ChartSelectionListener chartSelectionManager);

    /**
     * @return true if a pie chart is shown.
     */
    boolean hasPieChart();

    /**
     * @param fxpanel JavaFX panel to put in.
     * @param node Node which was selected.
     */
    void showPieChart(JFXPanel fxpanel, DefaultMutableTreeNode node);

    /**
     * Refresh the values of the pie chart.
     */
    void refreshPieChart();

    /**
     * Forget the pie and bar charts.
     */
    void clearCharts();

    /**
     * @return true if a bar chart is shown.
     */
    boolean hasBarChart();

    /**
     * @param fxpanel JavaFX panel to put in.
     * @param node The tree node selected.
     */
    void showBarChart(JFXPanel fxpanel, DefaultMutableTreeNode node);

    /**
     * Refresh the values of the bar chart.
     */
    void refreshBarChart();

    /**
     * @param panel Panel for the response times chart.
     */
    void showResponseTimesChart(final JFXPanel panel);

    /**
     * Refresh the values of the response times chart.
     */
    void refreshResponseTimesChart();

    /**
     * @param panel Panel for the secondary chart.
     */
    void showSecondaryChart(final JFXPanel panel);

    /**
     * Refresh the values of the secondary chart.
     */
    void refreshSecondaryChart();
}
