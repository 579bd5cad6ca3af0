/*
 * Runs on the Swing event thread and forwards a clicked bar's series title and category label to
 * the ChartPanel's selection listener, which it reaches through the handler that created it.
 */
package seo.spider.ui;

class BarClickTask implements Runnable
	{
		final String seriesName;
		final String xValue;
		final BarClickHandler handler;

		BarClickTask(BarClickHandler handler,
		             String seriesName,
		             String xValue)
		{
			this.handler = handler;
			this.seriesName = seriesName;
			this.xValue = xValue;
		}

		@Override
		public void run()
		{
			// The listener comes from setTreeSelectionMgr and must be set before any bar is
			// clicked.
			handler.chartPanel.listener.selectChartItem(seriesName,
			                                       xValue);
		}
	}
