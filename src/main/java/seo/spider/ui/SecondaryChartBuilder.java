package seo.spider.ui;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

/**
 * Builds the secondary bar chart, the crawled URLs per crawl depth (the last bar every deeper one),
 * from counts read by ChartPanel before this task was queued.
 */
class SecondaryChartBuilder implements Runnable
	{
		final int[] counts;
		final JFXPanel panel;
		final ChartPanel chartPanel;

		SecondaryChartBuilder(ChartPanel chartPanel,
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
			chartPanel.secondaryBarChart = chartPanel.createBarChart("Crawl Depth",
			                                                         counts);
			panel.setScene(new Scene(chartPanel.secondaryBarChart));
			panel.getScene()
			     .getStylesheets()
			     .add("/css/bar_chart_graph.css");
		}
	}
