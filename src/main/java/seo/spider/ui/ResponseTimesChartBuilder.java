/*
 * Builds the response-time bar chart on the FX thread through ChartPanel.createBarChart. There is
 * one bar per count, named by its index "0", "1" and so on. The chart is stored in
 * responseTimesChart and shown in a new scene on the panel.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

class ResponseTimesChartBuilder implements Runnable
	{
		final int[] counts;
		final JFXPanel panel;
		final ChartPanel chartPanel;

		ResponseTimesChartBuilder(ChartPanel chartPanel,
		                          int[] counts,
		                          JFXPanel panel)
		{
			this.chartPanel = chartPanel;
			this.counts = counts;
			this.panel = panel;
		}

		@Override
		public void run()
		{
			chartPanel.responseTimesChart = chartPanel.createBarChart("Response Times",
			                                                          counts);
			panel.setScene(new Scene(chartPanel.responseTimesChart));
			// Unlike the pie and tree bar charts, the stylesheet here is a fixed resource path and
			// does not come from an element's chart style.
			panel.getScene()
			     .getStylesheets()
			     .add("/css/bar_chart_graph.css");
		}
	}
