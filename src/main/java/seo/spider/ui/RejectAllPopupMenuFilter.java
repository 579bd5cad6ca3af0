/*
 * A PopupMenuFilter that rejects every menu it is asked about.
 */
package seo.spider.ui;

import javax.swing.JPopupMenu;

public class RejectAllPopupMenuFilter implements PopupMenuFilter {

	@Override
	public boolean accept(JPopupMenu menu) {
		return false;
	}

}
