/*
 * Undoes BarEnterHandler on mouse exit: it removes the glow, sets the border width to zero and
 * hides the tooltip.
 */
package seo.spider.ui;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

class BarExitHandler implements EventHandler<MouseEvent>
	{
		final Node node;
		final ChartPanel chartPanel;

		BarExitHandler(ChartPanel chartPanel,
		               Node node)
		{
			this.chartPanel = chartPanel;
			this.node = node;
		}


		@Override
		public void handle(MouseEvent event)
		{
			node.setEffect(null);
			node.setStyle("-fx-border-width: 0");
			// This hides the tooltip that was created when the pointer entered the same bar.
			chartPanel.hideTooltip();
		}
	}
