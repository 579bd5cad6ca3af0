package seo.spider.ui;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementNames;

/**
 * One filter of an SEO element as a category of its overview chart and a child of its node in the
 * overview tree. The count is read from the filter's URL list on every call. The "All" filter is not
 * included in the chart, since it is the sum of the others.
 */
public class ChartDataItem
{
	private final SeoElement mParentElement;
	private final int mFilter;

	public ChartDataItem(SeoElement parentElement, int filter)
	{
		mParentElement = parentElement;
		mFilter = filter;
	}

	public SeoElement getParentElement()
	{
		return mParentElement;
	}

	public String getLabel()
	{
		return mParentElement.getFilterName(mFilter);
	}

	public int getCount()
	{
		return mParentElement.getUrlList(mFilter).size();
	}

	public boolean isIncluded()
	{
		return !SeoElementNames.ALL.equals(getLabel());
	}

	@Override
	public String toString()
	{
		return getLabel() + " (" + getCount() + ")";
	}
}
