package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.columndata.ColumnData;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.ChartDataItem;

/**
 * One results tab: an SEO element (page titles, response codes...) with its filters, the list of URLs
 * in each filter and the chart items of the overview. A URL is in a filter when it is in the element's
 * scope and passes the filter's test. Tests may depend on other URLs through the element's keys (a
 * title shared by two pages, the alt text pages give an image): every URL added is indexed by its keys,
 * and adding or removing one tests again the URLs sharing a key with it. The results call add and
 * remove under their own lock; the lists may be read from any thread.
 */
public class SeoElement
{
	private final String mName;
	private final OverviewChartData mOverviewChartData;
	private final Predicate<SpiderURL> mScope;
	private final Function<SpiderURL, Collection<String>> mKeys;
	private final List<ColumnData> mColumns;
	private final List<Supplier<String>> mFilterNames = new ArrayList<Supplier<String>>();
	private final List<BiPredicate<SpiderURL, SeoElement>> mTests = new ArrayList<BiPredicate<SpiderURL, SeoElement>>();
	private final List<SpiderURLList> mLists = new ArrayList<SpiderURLList>();
	private final List<ChartDataItem> mChartItems = new ArrayList<ChartDataItem>();
	/** The URLs sharing each key, by arrival number. */
	private final Map<String, Map<Long, SpiderURL>> mKeyIndex = new HashMap<String, Map<Long, SpiderURL>>();

	/**
	 * @param scope the URLs the element lists at all.
	 * @param keys the values of a URL that other URLs' tests look up (empty for none).
	 * @param columns the root column followed by the data columns.
	 */
	public SeoElement(String name, OverviewChartData.ChartType chartType, Predicate<SpiderURL> scope,
			Function<SpiderURL, Collection<String>> keys, List<ColumnData> columns)
	{
		mName = name;
		mOverviewChartData = new OverviewChartData(chartType);
		mScope = scope;
		mKeys = keys;
		mColumns = columns;
	}

	/** Adds a filter whose name does not change. */
	public SeoElement filter(String name, BiPredicate<SpiderURL, SeoElement> test)
	{
		return filter(() -> name, test);
	}

	/** Adds a filter whose name is read from the configuration each time it is shown. */
	public SeoElement filter(Supplier<String> name, BiPredicate<SpiderURL, SeoElement> test)
	{
		mChartItems.add(new ChartDataItem(this, mFilterNames.size()));
		mFilterNames.add(name);
		mTests.add(test);
		mLists.add(new SpiderURLList(mColumns));
		return this;
	}

	/** The tab name, as UIModeConfig's allow list names it. */
	public String getName()
	{
		return mName;
	}

	/** The chart title: the tab name, so that a click on the chart selects the tab. */
	public String getTitle()
	{
		return mName;
	}

	public String[] getFilters()
	{
		return mFilterNames.stream().map(Supplier::get).toArray(String[]::new);
	}

	public String getFilterName(int filter)
	{
		return mFilterNames.get(filter).get();
	}

	/** The export's default file name, e.g. "Page Titles - Missing". */
	public String getTabName(int filter)
	{
		return mName + " - " + getFilterName(filter);
	}

	public SpiderURLList getUrlList(int filter)
	{
		return mLists.get(filter);
	}

	public List<ChartDataItem> getChartItems()
	{
		return Collections.unmodifiableList(mChartItems);
	}

	public OverviewChartData getOverviewChartData()
	{
		return mOverviewChartData;
	}

	public OverviewChartData.ChartType getChartStyle()
	{
		return mOverviewChartData.getChartType();
	}

	/** How many URLs added so far have the key. */
	public int countOf(String key)
	{
		Map<Long, SpiderURL> urls = mKeyIndex.get(key);
		return urls == null ? 0 : urls.size();
	}

	/** The URLs added so far that have the key, in arrival order. */
	public Collection<SpiderURL> withKey(String key)
	{
		Map<Long, SpiderURL> urls = mKeyIndex.get(key);
		return urls == null ? Collections.<SpiderURL>emptyList() : urls.values();
	}

	/** Adds the URL with its arrival number and tests again the URLs sharing a key with it. */
	public void add(long order, SpiderURL url)
	{
		Map<Long, SpiderURL> affected = new HashMap<Long, SpiderURL>();
		for (String key : mKeys.apply(url))
		{
			Map<Long, SpiderURL> urls = mKeyIndex.computeIfAbsent(key, k -> new HashMap<Long, SpiderURL>());
			urls.put(order, url);
			affected.putAll(urls);
		}
		affected.put(order, url);
		affected.forEach(this::update);
	}

	/** Removes the URL added with the arrival number and tests again the URLs that shared a key with it. */
	public void remove(long order, SpiderURL url)
	{
		Map<Long, SpiderURL> affected = new HashMap<Long, SpiderURL>();
		for (String key : mKeys.apply(url))
		{
			Map<Long, SpiderURL> urls = mKeyIndex.get(key);
			if (urls != null)
			{
				urls.remove(order);
				affected.putAll(urls);
				if (urls.isEmpty())
				{
					mKeyIndex.remove(key);
				}
			}
		}
		for (SpiderURLList list : mLists)
		{
			list.remove(order);
		}
		affected.forEach(this::update);
	}

	public void clear()
	{
		mKeyIndex.clear();
		for (SpiderURLList list : mLists)
		{
			list.clear();
		}
	}

	private void update(long order, SpiderURL url)
	{
		boolean inScope = mScope.test(url);
		for (int i = 0; i < mTests.size(); i++)
		{
			if (inScope && mTests.get(i).test(url, this))
			{
				mLists.get(i).add(order, url);
			}
			else
			{
				mLists.get(i).remove(order);
			}
		}
	}

	/** The non-empty values, trimmed, without repeats: the keys of a URL's titles, headings... */
	public static Collection<String> distinct(Collection<String> values)
	{
		return values.stream().map(String::trim).filter(v -> !v.isEmpty()).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	@Override
	public String toString()
	{
		return mName;
	}
}
