package seo.spider.ui.list;

import javax.swing.table.AbstractTableModel;

import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

/**
 * Table model over a URL list. Values are read live from the list; the row count is the one the table
 * was last told of, so it only changes with an event.
 */
class UrlTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	private final SpiderURLList mUrlList;
	private int mRowCount;

	UrlTableModel(SpiderURLList urlList)
	{
		mUrlList = urlList;
	}

	@Override
	public int getRowCount()
	{
		return mRowCount;
	}

	@Override
	public int getColumnCount()
	{
		return mUrlList.getColumns().size();
	}

	@Override
	public String getColumnName(int column)
	{
		return mUrlList.getColumns().get(column).getName();
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return mUrlList.getValueAt(row, column);
	}

	SpiderURL getUrlAt(int row)
	{
		return mUrlList.getUrlAt(row);
	}

	/**
	 * @return true when the list has only grown since the last event, and the table was told of the
	 *         rows added at its end; false when the list is smaller and a reload is needed.
	 */
	boolean addNewRows()
	{
		int size = mUrlList.size();
		if (size < mRowCount)
		{
			return false;
		}
		if (size > mRowCount)
		{
			int first = mRowCount;
			mRowCount = size;
			fireTableRowsInserted(first, size - 1);
		}
		return true;
	}

	void reload()
	{
		mRowCount = mUrlList.size();
		fireTableDataChanged();
	}
}
