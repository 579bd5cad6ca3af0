/*
 * An ActionCallback whose hooks do nothing, for callers that need no work before or after an
 * action.
 */
package seo.spider.ui;

public class NoOpActionCallback implements ActionCallback {

	@Override
	public void beforeAction() {
	}

	@Override
	public void afterAction() {
	}

}
