package seo.spider.ui;

/**
 * Something that can be closed by a single call with no result.
 */
public interface Dismissable {
	public void dismiss();
}
