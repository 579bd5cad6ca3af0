/*
 * Keeps a MenuScroller's menu in step with popup visibility. On show, it snapshots the menu's
 * components into the scroller and pages them only when there are more than scrollCount of them.
 * On hide or cancel, it puts the whole snapshot back.
 */
package seo.spider.ui.util;

import java.awt.Component;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class MenuScrollerPopupListener implements PopupMenuListener
{
	final MenuScroller scroller;

	MenuScrollerPopupListener(MenuScroller scroller)
	{
		this.scroller = scroller;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
	{
		onPopupShown();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
	{
		restoreItems();
	}

	public void popupMenuCanceled(PopupMenuEvent evt)
	{
		restoreItems();
	}

	private void onPopupShown()
	{
		// The snapshot is retaken on every show, so items added since the last show are included.
		scroller.menuItems = scroller.menu.getComponents();
		
		if(scroller.menuItems.length > scroller.scrollCount)
		{
			scroller.refreshMenu();
		}
	}

	private void restoreItems()
	{
		scroller.menu.removeAll();
		
		for(Component c : scroller.menuItems)
		{
			scroller.menu.add(c);
		}
	}
}
