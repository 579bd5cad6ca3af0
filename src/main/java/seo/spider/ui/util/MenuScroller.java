package seo.spider.ui.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Lets a long popup menu show a window of its items, with an item above and below to move the window.
 * The full item list is put back each time the menu closes.
 */
public class MenuScroller
{
	final JPopupMenu menu;
	Component[] menuItems = new Component[0];
	final int scrollCount;
	int firstIndex;
	private final JMenuItem upItem;
	private final JMenuItem downItem;

	private MenuScroller(JPopupMenu menu, int scrollCount)
	{
		this.menu = menu;
		this.scrollCount = scrollCount;
		upItem = new ScrollItem("\u25B2", new MenuScrollIncrementListener(this, -1));
		downItem = new ScrollItem("\u25BC", new MenuScrollIncrementListener(this, 1));
		menu.addPopupMenuListener(new MenuScrollerPopupListener(this));
	}

	/**
	 * @param menu The menu to scroll.
	 * @param scrollCount How many items to show at once.
	 */
	public static MenuScroller install(JPopupMenu menu, int scrollCount)
	{
		return new MenuScroller(menu, scrollCount);
	}

	/**
	 * Shows scrollCount items from firstIndex, which is first kept within the items.
	 */
	void refreshMenu()
	{
		firstIndex = Math.max(0, Math.min(firstIndex, menuItems.length - scrollCount));
		int end = Math.min(menuItems.length, firstIndex + scrollCount);

		menu.removeAll();
		upItem.setEnabled(firstIndex > 0);
		menu.add(upItem);
		for (int i = firstIndex; i < end; i++)
		{
			menu.add(menuItems[i]);
		}
		downItem.setEnabled(end < menuItems.length);
		menu.add(downItem);

		if (menu.isVisible())
		{
			menu.pack();
		}
	}

	/**
	 * An arrow item: a click moves the window and leaves the menu open.
	 */
	private static class ScrollItem extends JMenuItem
	{
		private static final long serialVersionUID = 1L;

		ScrollItem(String text, MenuScrollIncrementListener listener)
		{
			super(text);
			addActionListener(listener);
		}

		@Override
		protected void processMouseEvent(MouseEvent e)
		{
			if (e.getID() == MouseEvent.MOUSE_RELEASED)
			{
				if (isEnabled() && contains(e.getPoint()))
				{
					fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
				}
				return;
			}
			super.processMouseEvent(e);
		}
	}
}
