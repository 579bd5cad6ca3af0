/*
 * On a click, reads the pie chart's title and the slice's name and passes both to a
 * PieSliceClickTask on the Swing event queue.
 */
package seo.spider.ui;

import java.awt.EventQueue;

import javafx.event.EventHandler;
import javafx.scene.chart.PieChart;
import javafx.scene.input.MouseEvent;

class PieSliceClickHandler implements EventHandler<MouseEvent>
	{
		final PieChart.Data data;
		final ChartPanel chartPanel;

		PieSliceClickHandler(ChartPanel chartPanel, PieChart.Data data)
		{
			this.chartPanel = chartPanel;
			this.data = data;
		}


		@Override
		public void handle(MouseEvent event)
		{
			// PieChartBuilder sets this title from the root element's title, the same value a bar
			// click sends as its series name.
			String chartTitle = data.getChart()
			                       .getTitle();
			String sliceName = data.getName();
			EventQueue.invokeLater(new PieSliceClickTask(this,
			                                             chartTitle,
			                                             sliceName));
		}
	}
