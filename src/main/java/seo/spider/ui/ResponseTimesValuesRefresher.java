package seo.spider.ui;

/**
 * Refresher for the response times chart, with counts read by ChartPanel before this task was
 * queued.
 */
class ResponseTimesValuesRefresher implements Runnable
	{
		final ChartPanel chartPanel;
		final int[] counts;

		ResponseTimesValuesRefresher(ChartPanel chartPanel, int[] counts)
		{
			this.chartPanel = chartPanel;
			this.counts = counts;
		}

		@Override
		public void run()
		{
			// Nothing to do before the chart is built.
			if (chartPanel.responseTimesChart != null)
			{
				chartPanel.setBarValues(chartPanel.responseTimesChart, counts);
			}
		}
	}
