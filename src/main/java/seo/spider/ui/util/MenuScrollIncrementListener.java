/*
 * Adds a fixed increment to the shared MenuScroller's first visible index on each action, then
 * redraws the menu from that index.
 */
package seo.spider.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuScrollIncrementListener implements ActionListener
{
	final MenuScroller scroller;
	final int increment;

	MenuScrollIncrementListener(MenuScroller scroller, int increment)
	{
		this.scroller = scroller;
		this.increment = increment;
	}

	public void actionPerformed(ActionEvent e)
	{
		scroller.firstIndex += increment;
		
		scroller.refreshMenu();
	}
}
