/*
 * Callbacks for the two buttons of the dialog that ProgressDialogController runs.
 */
package seo.spider.ui;

public interface ProgressDialogListener {
	void onButtonOne();
	void onButtonTwo();
}
