package seo.spider.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Saves a table's column prefs when the mouse is released on its header after a column was dragged or
 * resized.
 */
class HeaderMouseListener extends MouseAdapter
{
	final ColumnPrefsManager prefs;

	HeaderMouseListener(ColumnPrefsManager prefs)
	{
		this.prefs = prefs;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (prefs.columnsChanged)
		{
			prefs.savePrefs();
			prefs.columnsChanged = false;
		}
	}
}
