/*
 * Updates bar heights in place on the FX thread, taking each value from the ChartDataItem stored
 * on its bar. It is queued by refreshBarChart and does nothing when there is no bar chart, either
 * because none was built or because ChartClearer dropped it.
 */
package seo.spider.ui;

import javafx.scene.chart.XYChart;

/**
	 * Refresher for Bar Charts
	 */
	class BarValuesRefresher implements Runnable
	{
		final ChartPanel chartPanel;

		BarValuesRefresher(ChartPanel chartPanel)
		{
			this.chartPanel = chartPanel;
		}

		@Override
		public void run()
		{
			if (chartPanel.barChart == null)
			{
				return;
			}
			// BarChartBuilder builds a single series, so only the first one is read.
			XYChart.Series<String, Number> series = (XYChart.Series<String, Number>) chartPanel.barChart.getData()
			                                                                                           .get(0);
			int maxValue = 0;
			for (int i = 0; i < series.getData()
			                          .size(); i++)
			{
				ChartDataItem barData = (ChartDataItem) series.getData()
				                                              .get(i)
				                                              .getExtraValue();
				maxValue = Math.max(maxValue, barData.getCount());
				// The axis was built with a fixed upper bound of max(10, counts). Once any count
				// goes above 10, auto-ranging lets the axis grow with the data.
				if (barData.getCount() > 10)
				{
					chartPanel.barChart.getYAxis()
					          .setAutoRanging(true);
				}

				series.getData()
				      .get(i)
				      .setYValue(barData.getCount());
			}
			// When every count is zero, or there are no bars, auto-ranging is switched off, so the
			// axis stops rescaling to the all-zero data.
			boolean empty = maxValue == 0;
			if (empty)
			{
				chartPanel.barChart.getYAxis()
				          .setAutoRanging(false);
			}
		}
	}
