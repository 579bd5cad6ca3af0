/*
 * Undoes PieSliceEnterHandler on mouse exit by removing the glow, clearing the whole inline style
 * and hiding the tooltip.
 */
package seo.spider.ui;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

class PieSliceExitHandler implements EventHandler<MouseEvent>
	{
		final Node node;
		final ChartPanel chartPanel;

		PieSliceExitHandler(ChartPanel chartPanel,
		                    Node node)
		{
			this.chartPanel = chartPanel;
			this.node = node;
		}


		@Override
		public void handle(MouseEvent event)
		{
			node.setEffect(null);
			node.setStyle("");
			chartPanel.hideTooltip();
		}
	}
