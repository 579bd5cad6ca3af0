/*
 * On mouse entry, the bar glows and gets a dashed white border. A tooltip showing the bar's
 * category label appears near the pointer. BarExitHandler undoes all three on exit.
 */
package seo.spider.ui;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.effect.Glow;
import javafx.scene.input.MouseEvent;

class BarEnterHandler implements EventHandler<MouseEvent>
	{
		final Node node;
		final XYChart.Data data;
		final ChartPanel chartPanel;

		BarEnterHandler(ChartPanel chartPanel,
		                Node node,
		                XYChart.Data data)
		{
			this.chartPanel = chartPanel;
			this.node = node;
			this.data = data;
		}

		@Override
		public void handle(MouseEvent event)
		{
			node.setEffect(new Glow());
			node.setStyle("-fx-border-color: white; -fx-border-width: 3; -fx-border-style: dashed;");
			// The event coordinates are local to the bar node. showTooltip turns them into screen
			// coordinates and moves the tooltip 5 pixels away from the pointer.
			chartPanel.showTooltip((String) data.getXValue(),
			          node,
			          event.getX(),
			          event.getY());
		}
	}
