package seo.spider.ui.list;

import java.util.Locale;

import javax.swing.RowFilter;

import seo.spider.results.SpiderURLList;

/**
 * The search of a results tab: a row is kept when the search text is empty or one of its cells (the
 * address or any column, shown or not) contains it, ignoring case.
 */
public class SearchRowFilter extends RowFilter<Object, Integer>
{
	private String mText = "";

	public void setSearchText(String text)
	{
		mText = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * @return true when there is a search text, so rows may be left out.
	 */
	public boolean isActive()
	{
		return ! mText.isEmpty();
	}

	@Override
	public boolean include(Entry<? extends Object, ? extends Integer> entry)
	{
		for (int i = 0; isActive() && i < entry.getValueCount(); i++)
		{
			if (contains(entry.getValue(i)))
			{
				return true;
			}
		}
		return ! isActive();
	}

	/**
	 * @return Whether the row of the list passes, as include does for a table row.
	 */
	public boolean matches(SpiderURLList list, int row)
	{
		for (int i = 0; isActive() && i < list.getColumns().size(); i++)
		{
			if (contains(list.getValueAt(row, i)))
			{
				return true;
			}
		}
		return ! isActive();
	}

	private boolean contains(Object value)
	{
		return value != null && value.toString().toLowerCase(Locale.ROOT).contains(mText);
	}
}
