/*
 * Updates slice sizes in place on the FX thread from each slice's ChartDataItem, and returns early
 * when no pie chart exists.
 */
package seo.spider.ui;

import javafx.collections.ObservableList;
import javafx.scene.chart.PieChart;

/**
	 * Refresher for the PieChart
	 */
	class PieValuesRefresher implements Runnable
	{
		final ChartPanel chartPanel;

		PieValuesRefresher(ChartPanel chartPanel)
		{
			this.chartPanel = chartPanel;
		}

		@Override
		public void run()
		{
			if (chartPanel.pieChart == null)
			{
				return;
			}
			ObservableList<PieChart.Data> series = chartPanel.pieChart.getData();
			for (int i = 0; i < series.size(); i++)
			{
				// The item was stored as node user data by PieChartBuilder, so every slice must
				// have one or the next call throws.
				ChartDataItem chartData = (ChartDataItem) series.get(i)
				                                                .getNode()
				                                                .getUserData();
				series.get(i)
				      .setPieValue(chartData.getCount());
			}
		}
	}
