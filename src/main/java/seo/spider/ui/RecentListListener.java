package seo.spider.ui;

/**
 * Told when a recent list of the user interface settings changes.
 */
public interface RecentListListener {
	public void recentListChanged();
}
