/*
 * Runs on the Swing event thread and forwards a clicked slice's chart title and slice name to the
 * ChartPanel's selection listener, which it reaches through the handler.
 */
package seo.spider.ui;

class PieSliceClickTask implements Runnable
	{
		final String chartTitle;
		final String sliceName;
		final PieSliceClickHandler handler;

		PieSliceClickTask(PieSliceClickHandler handler,
		                  String chartTitle,
		                  String sliceName)
		{
			this.handler = handler;
			this.chartTitle = chartTitle;
			this.sliceName = sliceName;
		}

		@Override
		public void run()
		{
			// The listener comes from setTreeSelectionMgr and must be set before any slice is
			// clicked.
			handler.chartPanel.listener.selectChartItem(chartTitle,
			                                       sliceName);
		}
	}
