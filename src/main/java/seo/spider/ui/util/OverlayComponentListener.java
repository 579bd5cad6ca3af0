package seo.spider.ui.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the overlay's scroll pane filling its layered pane, and the "+" button at the top right, over
 * the corner above the vertical scroll bar.
 */
class OverlayComponentListener extends ComponentAdapter
{
	final ColumnMenuOverlay overlay;

	OverlayComponentListener(ColumnMenuOverlay overlay)
	{
		this.overlay = overlay;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		int width = overlay.layeredPane.getWidth();
		overlay.scrollPane.setBounds(0, 0, width, overlay.layeredPane.getHeight());
		overlay.toggleButton.setLocation(width - overlay.toggleButton.getWidth(), 0);
		overlay.scrollPane.revalidate();
	}
}
