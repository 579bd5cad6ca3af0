/*
 * Opens the overlay's popup on mouse release. A popup trigger builds the reset menu, a left click
 * builds the column menu, and the popup drops down from the button's bottom edge.
 */
package seo.spider.ui.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupButtonListener extends MouseAdapter
{
	final ColumnMenuOverlay overlay;
	
	PopupButtonListener(ColumnMenuOverlay overlay)
	{
		super();

		this.overlay = overlay;
	}

	public void mouseReleased(MouseEvent event)
	{
		if(ComponentMouseUtils.isPopupTrigger(event))
		{
			overlay.buildResetMenu();
			
			showPopup();
		}
		else if(ComponentMouseUtils.isLeftButton(event))
		{
			overlay.buildColumnMenu();
			
			showPopup();
		}
	}
	
	private void showPopup()
	{
		this.overlay.popupMenu.show(this.overlay.toggleButton, 0, this.overlay.toggleButton.getHeight());
	}
}
