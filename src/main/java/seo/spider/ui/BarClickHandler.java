/*
 * Handles a click on one bar by reading the series name and the bar's category label, then passing
 * both to a BarClickTask on the Swing event queue, where the selection listener is called.
 */
package seo.spider.ui;

import java.awt.EventQueue;

import javafx.event.EventHandler;
import javafx.scene.chart.XYChart;
import javafx.scene.input.MouseEvent;

class BarClickHandler implements EventHandler<MouseEvent>
	{
		final XYChart.Data data;
		final ChartPanel chartPanel;

		BarClickHandler(ChartPanel chartPanel,
		                XYChart.Data data)
		{
			this.chartPanel = chartPanel;
			this.data = data;
		}


		@Override
		public void handle(MouseEvent event)
		{
			// This is the ChartDataItem that BarChartBuilder stored on the bar. The title of its
			// parent element is the same title the chart shows.
			ChartDataItem barData = (ChartDataItem) data.getExtraValue();
			String seriesName = barData.getParentElement()
			                            .getTitle();
			// The category is the item's label, as set when the bar was built.
			String dataName = (String) data.getXValue();
			EventQueue.invokeLater(new BarClickTask(this,
			                                        seriesName,
			                                        dataName));
		}
	}
