/*
 * Hosts the chart area below the main detail pane in a vertical split, swapping between a centred
 * HTML message and a JavaFX panel that a ChartController draws pie or bar charts into. swapPane
 * builds the split and content panel and must run before selectNode, expandNode or collapse, which
 * use them. The showingMessage flag records which of the two the content panel holds, and
 * showMessage and restoreChart swap contents only when it changes. selectNode redraws only when
 * the tree selection resolves to a different SeoElement, and expandNode refreshes an existing
 * chart or hands over to selectNode.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.OverviewChartData;

import uk.co.mivotor.utils.swing.ZoomScaler;

public class GraphView implements DetailPaneHost {

    private CrawlResults results;
    /**
     * Element whose chart is on screen. It is null after collapse or a no-data selection, so the
     * next selection of any element draws again.
     */
    private SeoElement selectedElement;
	private JPanel contentPanel;
    /**
     * One panel reused for every pie and bar chart; the response time and secondary charts each
     * get their own new panel.
     */
    private JFXPanel fxPanel;
    private JSplitPane splitPane;
	/**
	 * True while contentPanel holds the glue, label, glue message instead of fxPanel.
	 */
	private boolean showingMessage;
    private final ChartController chartController;


    GraphView(CrawlResults graphResults) {
    	this.results = graphResults;
        fxPanel = new JFXPanel();
    	showingMessage = false;
        // The controller is built over the results' chart data once, at construction.
        chartController = new ChartPanel(graphResults.getChartData());
    }

    @Override
    public void setChartSelectionListener(ChartSelectionListener listener) {
        this.chartController.setTreeSelectionMgr(listener);
    }

    @Override
	public JComponent swapPane(JComponent mainDetailPane) {

    	contentPanel = new JPanel();
    	contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mainDetailPane, contentPanel);
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        // The detail pane on top takes 60% of any extra height when the split is resized.
        splitPane.setResizeWeight(0.6);

    	final String message = "<html><center><h1>Graph View</h1>Click on an SEO Element to display a graph.</html>";
    	showMessage(message);

    	return splitPane;
	}

    @Override
	public void collapse() {
    	// Resetting selectedElement means a later click on the same element redraws its chart.
    	clearChart();
		selectedElement = null;
    	final String message = "<html><center><h1>Graph View</h1>Click on an SEO Element to display a graph.</html>";
    	showMessage(message);
	}

    @Override
	public JSplitPane getMainSplitPane() {
		return splitPane;
	}

    @Override
	public void addResponseTimesChart(JComponent graphParent) {
        JFXPanel p = new JFXPanel();
        p.setPreferredSize(ZoomScaler.newDimension(100, 300));
        graphParent.add(p);
        chartController.showResponseTimesChart(p);
	}

    @Override
	public void addSecondaryChart(JComponent graphParent) {
        JFXPanel p = new JFXPanel();
        p.setMinimumSize(ZoomScaler.newDimension(100, 200));
        graphParent.add(p);
        chartController.showSecondaryChart(p);
	}

    @Override
    public void selectNode(DefaultMutableTreeNode node) {

        // Nodes that are null, or hold neither a SeoElement nor a ChartDataItem, are ignored.
        SeoElement element = getElementFromNode(node);
        if(element == null)
            return;

		// This check runs before the comparison, so an empty crawl shows the prompt even for the
		// element already selected. The selection is cleared so that element draws once data
		// exists.
		if (!hasData()) {
			final String message = "<html><center><h1>Graph View</h1>No Data for graph. Start a crawl first.</center></html>";
			showMessage(message);
			selectedElement = null;
			return;
		}

		// equals against a null selectedElement is false, so the first pick after a reset always
		// draws. restoreChart puts fxPanel back first, then the old charts are cleared before the
		// new one is shown. A chart type other than PIE or BAR leaves the panel empty.
		if(!element.equals(selectedElement)) {

            restoreChart();
            selectedElement = element;
            clearChart();

            if (element.getOverviewChartData().getChartType() == OverviewChartData.ChartType.PIE) {
                showPieChart(node);
            } else if (element.getOverviewChartData().getChartType() == OverviewChartData.ChartType.BAR) {
            	showBarChart(node);
            }
        }
	}

    @Override
	public void expandNode(DefaultMutableTreeNode node) {
    	
        SeoElement element = getElementFromNode(node);
        if(element == null)
            return;

		// Unlike selectNode, this path keeps selectedElement as it is.
		if (!hasData()) {
			final String message = "<html><center><h1>Graph View</h1>No Data for graph. Start a crawl first.</center></html>";
			showMessage(message);
			return;
		}
		
		// fxPanel is restored before either branch, so it is in place whether the chart is
		// refreshed or drawn anew.
		restoreChart();
		
        if (element.getOverviewChartData().getChartType() == OverviewChartData.ChartType.PIE) {
            // With no pie chart present, selectNode draws one. It does so only if the element
            // differs from selectedElement.
            if(!chartController.hasPieChart()) {
                selectNode(node);
            } else {
                expandPieChart();
            }
        } else if (element.getOverviewChartData().getChartType() == OverviewChartData.ChartType.BAR) {
            if(!chartController.hasBarChart()) {
                selectNode(node);
            } else {
                expandBarChart();
            }
        }
	}

    @Override
	public void refreshResponseTimesChart() {
		chartController.refreshResponseTimesChart();
	}

    @Override
	public void refreshSecondaryChart() {
		chartController.refreshSecondaryChart();
	}

    private void expandPieChart() {
        chartController.refreshPieChart();
    }

    private void clearChart() {
        chartController.clearCharts();
    }

    private void showPieChart(DefaultMutableTreeNode node) {
        chartController.showPieChart(fxPanel, node);
    }

    private void showBarChart(DefaultMutableTreeNode node) {
        chartController.showBarChart(fxPanel, node);
    }

    private void expandBarChart() {
        chartController.refreshBarChart();
    }

    private SeoElement getElementFromNode(DefaultMutableTreeNode node) {
        SeoElement seoElement;

        if(node == null) {
            seoElement = null;
        } else if(node.getUserObject() instanceof SeoElement) {
            seoElement = (SeoElement)node.getUserObject();
        } else if(node.getUserObject() instanceof ChartDataItem) {
            // A ChartDataItem node stands for one slice or bar, so the element is read from its
            // parent node. The cast requires that parent to hold a SeoElement.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
            seoElement = (SeoElement)parent.getUserObject();
        } else {
            seoElement = null;
        }

        return seoElement;
    }

    private void showMessage(String message) {
		// Entering message mode rebuilds the panel as glue, label, glue so the label sits centred.
		// updateUI makes the split pane lay out again.
		if (!showingMessage) {
			contentPanel.removeAll();
			JLabel label = new JLabel(message);
			label.setHorizontalAlignment(JLabel.CENTER);
			contentPanel.add(Box.createHorizontalGlue());
			contentPanel.add(label);
			contentPanel.add(Box.createHorizontalGlue());
			splitPane.updateUI();
			showingMessage = true;
		} else {
			// A message is already shown (glue, label, glue): only its text changes.
			((JLabel) contentPanel.getComponent(1)).setText(message);
		}
	}

	/**
	 * Does nothing when fxPanel is already showing.
	 */
	private void restoreChart() {
		if (showingMessage) {
			contentPanel.removeAll();
			contentPanel.add(fxPanel);
			contentPanel.revalidate();
			contentPanel.repaint();
			showingMessage = false;
		}
	}
	
	/**
	 * Emptiness is judged from the crawl entries, not from the chart data.
	 */
	private boolean hasData() {
		// no data if we have not crawled anything at all yet.
		return !results.getCrawlData().entries.isEmpty();
	}

}
