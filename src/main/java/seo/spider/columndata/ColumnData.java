package seo.spider.columndata;

import java.util.function.Function;

import javax.swing.table.TableCellRenderer;

import seo.spider.data.SpiderURL;

/**
 * One column of a results table: its name (unique within the table, the key of the column prefs), the
 * label it is listed under in the column menu (columns sharing a label are shown and hidden together,
 * and their prefs are kept together), the value it shows for a URL, its place among the table's data
 * columns and its default width. The root column (the address) has index -1 and cannot be configured.
 */
public class ColumnData
{
	private final String mName;
	private final String mLabel;
	private final int mIndex;
	private final int mDefaultWidth;
	private final boolean mHidden;
	private final Function<SpiderURL, Object> mValue;

	/**
	 * @param hidden true when the column is not shown until the user picks it from the column menu.
	 */
	public ColumnData(String name, String label, int index, int defaultWidth, boolean hidden, Function<SpiderURL, Object> value)
	{
		mName = name;
		mLabel = label;
		mIndex = index;
		mDefaultWidth = defaultWidth;
		mHidden = hidden;
		mValue = value;
	}

	public String getName()
	{
		return mName;
	}

	public String getLabel()
	{
		return mLabel;
	}

	/** The label: the prefs of columns sharing it are kept next to each other. */
	public String getBaseName()
	{
		return mLabel;
	}

	public Object getHeaderValue()
	{
		return mName;
	}

	public Object getValue(SpiderURL url)
	{
		return mValue.apply(url);
	}

	/** The position among the table's data columns; -1 for the root column. */
	public int getIndex()
	{
		return mIndex;
	}

	/** Columns without prefs are added in the order of this key, their index. */
	public Comparable getSortKey()
	{
		return mIndex;
	}

	public int getDefaultWidth()
	{
		return mDefaultWidth;
	}

	public boolean isHidden()
	{
		return mHidden;
	}

	/** Every column but the root column can be shown and hidden by the user. */
	public boolean isConfigurable()
	{
		return mIndex >= 0;
	}

	/** Null: the table's default renderer for the value's class. */
	public TableCellRenderer getCellRenderer()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return mName;
	}
}
