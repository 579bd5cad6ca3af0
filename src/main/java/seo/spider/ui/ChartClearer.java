/*
 * Drops the pie and bar chart references on the FX thread, after which hasPieChart and hasBarChart
 * report false and both refreshers return early.
 */
package seo.spider.ui;

/**
	 * Runnable that clears the charts
	 */
	class ChartClearer implements Runnable
	{
		final ChartPanel chartPanel;

		ChartClearer(ChartPanel chartPanel)
		{
			this.chartPanel = chartPanel;
		}

		@Override
		public void run()
		{
			chartPanel.pieChart = null;
			chartPanel.barChart = null;
		}
	}
