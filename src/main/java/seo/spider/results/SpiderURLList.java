package seo.spider.results;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import seo.spider.columndata.ColumnData;
import seo.spider.data.SpiderURL;

/**
 * The URLs in one filter of an SEO element, in the order they arrived in the results, with the
 * element's columns. Column 0 is the root column (the address); data column i (ColumnData index i) is
 * column i + 1. The crawl adds and removes rows from its own thread while the UI reads them, so every
 * access to the rows is synchronized.
 */
public class SpiderURLList
{
	private final List<ColumnData> mColumns;
	private final Map<String, ColumnData> mColumnDataMap = new LinkedHashMap<String, ColumnData>();
	/** The arrival number of each row, ascending; mUrls holds the row's URL at the same position. */
	private final List<Long> mOrder = new ArrayList<Long>();
	private final List<SpiderURL> mUrls = new ArrayList<SpiderURL>();

	/**
	 * @param columns the root column followed by the data columns in index order.
	 */
	public SpiderURLList(List<ColumnData> columns)
	{
		mColumns = Collections.unmodifiableList(columns);
		for (ColumnData column : columns.subList(1, columns.size()))
		{
			mColumnDataMap.put(column.getName(), column);
		}
	}

	public synchronized int size()
	{
		return mUrls.size();
	}

	/** The value of the column for the row, or null when the row has gone since the caller read the size. */
	public synchronized Object getValueAt(int row, int column)
	{
		return row < mUrls.size() ? mColumns.get(column).getValue(mUrls.get(row)) : null;
	}

	/** The URL of the row, or null when the row has gone since the caller read the size. */
	public synchronized SpiderURL getUrlAt(int row)
	{
		return row < mUrls.size() ? mUrls.get(row) : null;
	}

	/** The root column followed by the data columns. */
	public List<ColumnData> getColumns()
	{
		return mColumns;
	}

	public ColumnData getRootColumn()
	{
		return mColumns.get(0);
	}

	/** The data columns by name, in index order; the root column is not among them. */
	public Map<String, ColumnData> getColumnDataMap()
	{
		return mColumnDataMap;
	}

	public Collection<ColumnData> getConfigurableColumns()
	{
		return mColumns.stream().filter(ColumnData::isConfigurable).collect(Collectors.toList());
	}

	/** Adds the URL at the place of its arrival number, unless a row with that number is there. */
	public synchronized void add(long order, SpiderURL url)
	{
		int index = Collections.binarySearch(mOrder, order);
		if (index < 0)
		{
			mOrder.add(-index - 1, order);
			mUrls.add(-index - 1, url);
		}
	}

	/** Removes the row with the arrival number, if there is one. */
	public synchronized void remove(long order)
	{
		int index = Collections.binarySearch(mOrder, order);
		if (index >= 0)
		{
			mOrder.remove(index);
			mUrls.remove(index);
		}
	}

	public synchronized void clear()
	{
		mOrder.clear();
		mUrls.clear();
	}
}
