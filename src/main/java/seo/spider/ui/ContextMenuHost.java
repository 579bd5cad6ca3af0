/*
 * Declares what a component must offer to host a context menu: showing it at a point, and clearing
 * or reading the selection.
 */
package seo.spider.ui;

import java.awt.Point;
import java.util.List;

public interface ContextMenuHost {
	
	public void showAt(Point where);
	public void clearSelection();
	public List getSelectedItems();
	

} // interface ContextMenuHost
