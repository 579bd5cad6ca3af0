/*
 * Decides whether a given popup menu is accepted; true means accept.
 */
package seo.spider.ui;

import javax.swing.JPopupMenu;

public interface PopupMenuFilter {

	boolean accept(JPopupMenu menu);
	
} // interface PopupMenuFilter
