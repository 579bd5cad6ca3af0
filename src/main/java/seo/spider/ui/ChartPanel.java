/*
 * Implements ChartController for pie, bar, response-time and secondary charts shown in
 * Swing-embedded JavaFX panels. Each show, refresh and clear call wraps its work in a Runnable and
 * queues it with Platform.runLater, so the work runs on the FX thread in call order. A refresh
 * queued after clearCharts therefore finds no chart. The builders store the charts in the package
 * fields here and the refreshers read them back. The hover and click handlers attached here call
 * back into showTooltip, hideTooltip and the listener.
 */
package seo.spider.ui;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.results.ResponseTimeStats;
import seo.spider.seoelements.SeoElement;

public class ChartPanel implements ChartController
{

	private final ResponseTimeStats results;
	BarChart barChart;
	PieChart pieChart;

	/**
	 * Set by ResponseTimesChartBuilder on the FX thread.
	 */
	BarChart responseTimesChart;
	BarChart secondaryBarChart;

	/**
	 * Outside macOS, a new tooltip is made on each hover and replaces this field. On macOS it is
	 * never set.
	 */
	private Tooltip tooltip;

	/**
	 * Receives chart clicks on the Swing event thread through BarClickTask and PieSliceClickTask.
	 */
	ChartSelectionListener listener;

	ChartPanel(ResponseTimeStats results)
	{
		this.results = results;
	}


	@Override
	public void setTreeSelectionMgr(ChartSelectionListener mgr)
	{
		listener = mgr;
	}

	@Override
	public boolean hasPieChart()
	{
		return pieChart != null;
	}

	@Override
	public void showPieChart(JFXPanel panel, DefaultMutableTreeNode root)
	{
		Platform.runLater(new PieChartBuilder(this, root, panel));
	}

	@Override
	public void refreshPieChart()
	{
		Platform.runLater(new PieValuesRefresher(this));
	}

	@Override
	public void clearCharts()
	{
		Platform.runLater(new ChartClearer(this));
	}

	@Override
	public boolean hasBarChart()
	{
		return barChart != null;
	}

	@Override
	public void showBarChart(JFXPanel panel, DefaultMutableTreeNode root)
	{
		Platform.runLater(new BarChartBuilder(this, root, panel));
	}

	@Override
	public void refreshBarChart()
	{
		Platform.runLater(new BarValuesRefresher(this));
	}

	@Override
	public void showResponseTimesChart(JFXPanel panel)
	{
		// The counts are read here on the calling thread, and the builder uses that same array
		// later on the FX thread.
		final int[] values = results.getCounts();
		Platform.runLater(new ResponseTimesChartBuilder(this,
		                                                values,
		                                                panel));
	}

	@Override
	public void refreshResponseTimesChart()
	{
		final int[] values = results.getCounts();
		Platform.runLater(new ResponseTimesValuesRefresher(this,
		                           values));
	}

	@Override
	public void showSecondaryChart(JFXPanel panel)
	{
		final int[] values = results.getSecondaryCounts();
		Platform.runLater(new SecondaryChartBuilder(this, values, panel));
	}

	@Override
	public void refreshSecondaryChart()
	{
		final int[] values = results.getSecondaryCounts();
		Platform.runLater(new SecondaryValuesRefresher(this, values));
	}

	BarChart createBarChart(String title, int[] counts)
	{
		// Uses the same floor of 10 as BarChartBuilder. For example, counts {0, 4, 25} give bars
		// named "0", "1" and "2" on an axis of 0–25 with ticks every 10.
		int maxValue = 10;
		XYChart.Series series = new XYChart.Series();

		for (int i = 0; i < counts.length; i++)
		{
			series.getData()
			      .add(new XYChart.Data(Integer.toString(i), counts[i]));
			maxValue = Math.max(maxValue, counts[i]);
		}
		final CategoryAxis xAxis = new CategoryAxis();
		xAxis.setAnimated(false);
		final NumberAxis yAxis = new NumberAxis(0.0, maxValue, 10.0);
		BarChart barChart = new BarChart(xAxis, yAxis);
		barChart.setTitle(title);
		barChart.setLegendVisible(false);
		barChart.getData()
		        .addAll(series);

		return barChart;
	}

	/**
	 * Sets the counts as the values of the chart's single series, as createBarChart built it. The y
	 * axis switches to auto-ranging once a count is over 10, the top of its fixed range.
	 */
	void setBarValues(BarChart chart, int[] counts)
	{
		XYChart.Series series = (XYChart.Series) chart.getData()
		                                              .get(0);
		// The loop stops at whichever is shorter, the counts or the bars. With 5 counts and 3
		// bars, only the first three bars change and the last two counts are ignored.
		for (int i = 0; i < counts.length && i < series.getData()
		                                                .size(); i++)
		{
			((XYChart.Data) series.getData()
			                      .get(i)).setYValue(counts[i]);
			// Unlike BarValuesRefresher, this method never switches auto-ranging back off.
			if (counts[i] > 10)
			{
				chart.getYAxis()
				     .setAutoRanging(true);
			}
		}
	}

	/**
	 * Returns the node's own SeoElement, or its parent's when the node holds a ChartDataItem. It
	 * returns null for a null node or for any other user object.
	 */
	SeoElement getSeoElement(DefaultMutableTreeNode node)
	{
		SeoElement element = null;
		if (node == null)
		{
			element = null;
		}
		else if (node.getUserObject() instanceof SeoElement)
		{
			element = (SeoElement) node.getUserObject();
		}
		else if (node.getUserObject() instanceof ChartDataItem)
		{
			// A ChartDataItem node's parent must hold a SeoElement, or this cast throws.
			element = (SeoElement) ((DefaultMutableTreeNode) node.getParent())
					.getUserObject();
		}

		return element;
	}

	void attachPieHandlers(PieChart.Data piedata)
	{
		// The slice node exists only once the data is in a chart, which is why PieChartBuilder
		// calls this after setData.
		final Node sliceNode = piedata.getNode();
		sliceNode.setOnMouseEntered(new PieSliceEnterHandler(this, sliceNode, piedata));
		sliceNode.setOnMouseExited(new PieSliceExitHandler(this, sliceNode));
		sliceNode.setOnMouseClicked(new PieSliceClickHandler(this, piedata));
	}

	void attachBarHandlers(XYChart.Data barData)
	{
		final Node barNode = barData.getNode();
		barNode.setOnMouseEntered(new BarEnterHandler(this,
		                                              barNode,
		                                              barData));
		barNode.setOnMouseExited(new BarExitHandler(this, barNode));
		barNode.setOnMouseClicked(new BarClickHandler(this,
		                                              barData));
	}

	final void showTooltip(String text,
	                       Node node,
	                       double mouseEventX,
	                       double mouseEventY)
	{
		// On macOS no tooltip is shown, and hideTooltip makes the same check, so the two stay in
		// step.
		if (! SystemUtils.IS_OS_MAC)
		{
			this.tooltip = new Tooltip("");
			this.tooltip.setText(text + " ");
			// localToScene gives scene coordinates. Adding the scene's offset in its window and
			// the window's screen position gives screen coordinates. For example, a local point
			// (10, 20) becomes the scene point of (15, 25), plus both offsets.
			Point2D localCoord = node.localToScene(mouseEventX + 5, mouseEventY + 5);
			this.tooltip.show(node.getScene()
			                      .getRoot(),
			                  localCoord.getX() +
			                      node.getScene()
			                          .getX() +
			                      node.getScene()
			                          .getWindow()
			                          .getX(),
			                  localCoord.getY() +
			                      node.getScene()
			                          .getY() +
			                      node.getScene()
			                          .getWindow()
			                          .getY()
			);
		}
	}

	final void hideTooltip()
	{
		if (! SystemUtils.IS_OS_MAC)
		{
			// Expects showTooltip to have run first, since an exit follows an enter on the same
			// node. This hides only the latest tooltip.
			this.tooltip.hide();
		}
	}
}
