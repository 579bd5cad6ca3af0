/*
 * Declares a pair of hooks that implementers run before and after an action.
 */
package seo.spider.ui;

public interface ActionCallback {
	public void beforeAction();
	public void afterAction();
}
