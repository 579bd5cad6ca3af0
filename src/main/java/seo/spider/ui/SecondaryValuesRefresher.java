package seo.spider.ui;

/**
 * Refresher for the secondary (crawl depth) chart, with counts read by ChartPanel before this task
 * was queued.
 */
class SecondaryValuesRefresher implements Runnable
	{
		final ChartPanel chartPanel;
		final int[] counts;

		SecondaryValuesRefresher(ChartPanel chartPanel, int[] counts)
		{
			this.chartPanel = chartPanel;
			this.counts = counts;
		}

		@Override
		public void run()
		{
			// Nothing to do before the chart is built.
			if (chartPanel.secondaryBarChart != null)
			{
				chartPanel.setBarValues(chartPanel.secondaryBarChart, counts);
			}
		}
	}
