package seo.spider.ui.list;

import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import seo.spider.columndata.ColumnData;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.ColumnPrefsManager;
import seo.spider.ui.JPaddedTable;
import seo.spider.ui.ResultsTableView;
import uk.co.mivotor.utils.prefs.PrefsColumnData;

/**
 * The results table of a URL list. Its columns are shown, hidden, ordered and sized by the user's
 * column prefs, kept under the tab's name.
 */
public class ResultsTable extends JPaddedTable implements ResultsTableView
{
	private static final long serialVersionUID = 1L;
	private final ColumnPrefsManager mColumnPrefs;

	public ResultsTable(TableModel model, SpiderURLList urlList, String prefsKey)
	{
		super(model);
		setAutoCreateColumnsFromModel(false);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		// Copy takes the selected rows times the selected columns, so the selection is shown by cell.
		setCellSelectionEnabled(true);
		mColumnPrefs = new TableColumnPrefs(this, urlList, prefsKey);
	}

	@Override
	public TableColumn getTableColumn(int modelIndex, int defaultWidth)
	{
		return new TableColumn(modelIndex, defaultWidth);
	}

	@Override
	public void showColumns(List columns)
	{
		mColumnPrefs.showColumns(columns);
	}

	@Override
	public void hideColumns(List columns)
	{
		mColumnPrefs.hideColumns(columns);
	}

	@Override
	public List<PrefsColumnData> getColumnPrefs()
	{
		return mColumnPrefs.getColumnPrefs();
	}

	@Override
	public void resetColumns()
	{
		mColumnPrefs.resetColumns();
	}

	/**
	 * Builds the table's columns from the prefs. The column model first gets a column for every column
	 * of the list, which the prefs then order, size and hide.
	 */
	private static class TableColumnPrefs extends ColumnPrefsManager
	{
		private final ResultsTable mTable;
		private final SpiderURLList mUrlList;

		TableColumnPrefs(ResultsTable table, SpiderURLList urlList, String prefsKey)
		{
			super(table, urlList, prefsKey);
			mTable = table;
			mUrlList = urlList;
			initColumns(urlList.getRootColumn());
		}

		@Override
		protected void initColumns(ColumnData rootColumn)
		{
			TableColumnModel model = mTable.getColumnModel();
			while (model.getColumnCount() > 0)
			{
				model.removeColumn(model.getColumn(0));
			}
			for (ColumnData columnData : mUrlList.getColumns())
			{
				// The root column has index -1 and model index 0; data column i is model column i + 1.
				TableColumn column = mTable.getTableColumn(columnData.getIndex() + 1, columnData.getDefaultWidth());
				column.setIdentifier(columnData);
				column.setHeaderValue(columnData.getHeaderValue());
				model.addColumn(column);
			}
			super.initColumns(rootColumn);
		}

		/**
		 * Hiding a column only changes its prefs, so the columns are built again from them.
		 */
		@Override
		public void refreshView()
		{
			initColumns(mUrlList.getRootColumn());
		}
	}
}
