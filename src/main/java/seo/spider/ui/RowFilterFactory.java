package seo.spider.ui;

import seo.spider.ui.list.SearchRowFilter;

/**
 * Builds the row filter of a results tab: its search.
 */
class RowFilterFactory
{
	private RowFilterFactory()
	{
	}

	/**
	 * @param controller The tab the filter serves; each tab gets its own filter.
	 */
	static SearchRowFilter create(SpiderTabController controller)
	{
		return new SearchRowFilter();
	}
}
