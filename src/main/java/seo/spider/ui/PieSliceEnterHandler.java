/*
 * On mouse entry, the slice glows and gets a dashed white border, and a tooltip with the slice
 * name appears near the pointer. PieSliceExitHandler undoes this.
 */
package seo.spider.ui;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.effect.Glow;
import javafx.scene.input.MouseEvent;

class PieSliceEnterHandler implements EventHandler<MouseEvent>
	{
		final Node node;
		final PieChart.Data data;
		final ChartPanel chartPanel;

		PieSliceEnterHandler(ChartPanel chartPanel,
		                     Node node,
		                     PieChart.Data data)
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
			// The slice name is the item's label. The coordinates are local to the slice node, and
			// showTooltip converts them to screen coordinates.
			chartPanel.showTooltip(data.getName(),
			          node,
			          event.getX(),
			          event.getY());
		}
	}
