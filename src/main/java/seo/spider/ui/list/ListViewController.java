package seo.spider.ui.list;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.ColumnData;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.AjaxUrlHandler;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.SpiderURLListResultsPanel;
import seo.spider.ui.TableCopyHandler;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.util.ColumnMenuOverlay;

/**
 * Shows the URL list as a flat, sortable table with a "+" column menu, copy keys and a right-click menu.
 */
public class ListViewController extends ViewController
{
	private static final Logger logger = LogManager.getLogger(ListViewController.class);

	/**
	 * Numbers by value, other comparable values of one class by their order, anything else by its text.
	 */
	private static final Comparator<Object> VALUE_ORDER = (a, b) -> {
		if (a instanceof Number && b instanceof Number)
		{
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
		{
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	};

	private UrlTableModel mModel;
	private ResultsTable mTable;
	private TableRowSorter<UrlTableModel> mSorter;
	private boolean mRestoringSelection;

	public ListViewController(ClearableTextField searchText, DetailsPanel detailsPanel, SpiderURLListResultsPanel owner,
			SpiderControlPanel controlPanel, JLabel totalLabel, String viewName)
	{
		super(searchText, detailsPanel, owner, controlPanel, totalLabel, viewName);
	}

	@Override
	public JComponent createView(SpiderURLList list, UIModeConfig modeConfig)
	{
		mUrlList = list;
		mModel = new UrlTableModel(list);
		mTable = new ResultsTable(mModel, list, "columns_" + mViewName.replaceAll("\\W", ""));
		mTable.setName("results");
		mSorter = new TableRowSorter<UrlTableModel>(mModel);
		for (int i = 0; i < mModel.getColumnCount(); i++)
		{
			mSorter.setComparator(i, VALUE_ORDER);
		}
		mSorter.setRowFilter(mOwner.getRowFilter());
		mTable.setRowSorter(mSorter);
		mTable.getSelectionModel().addListSelectionListener(event -> {
			if (! event.getValueIsAdjusting() && ! mRestoringSelection)
			{
				int viewRow = mTable.getSelectedRow();
				showSelected(viewRow < 0 ? null : spiderURLAt(viewRow));
			}
		});
		new TableCopyHandler(mTable, mTable);
		new AjaxUrlHandler(mTable, viewRow -> spiderURLAt(viewRow), mOwner.getExportManager(), modeConfig);

		// The "+" button sits in the corner above the vertical scroll bar, so the bar is always there.
		return new ColumnMenuOverlay(new JScrollPane(mTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), list).getLayeredPane();
	}

	/**
	 * @return The URL of the row at the table position, or null when it has gone.
	 */
	public SpiderURL spiderURLAt(int viewRow)
	{
		return mModel.getUrlAt(mTable.convertRowIndexToModel(viewRow));
	}

	/**
	 * @return The names of the columns in the table, in their order on screen.
	 */
	@Override
	public List getVisibleColumns()
	{
		List names = new ArrayList();
		TableColumnModel columns = mTable.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++)
		{
			names.add(((ColumnData) columns.getColumn(i).getIdentifier()).getName());
		}
		return names;
	}

	@Override
	public void reload()
	{
		applySearchText();
		reloadKeepingSelection();
	}

	@Override
	public void refreshRows()
	{
		int shown = mModel.getRowCount();
		if (mUrlList.size() == shown)
		{
			// Values are read live, so a repaint shows any that changed.
			mTable.repaint();
			return;
		}
		// Rows added at the end can be announced as such; anything else (rows removed, or rows placed
		// among the others, which a sort or a search would put in the wrong place) needs a reload.
		if (! mSorter.getSortKeys().isEmpty() || mOwner.getRowFilter().isActive() || ! mModel.addNewRows())
		{
			reloadKeepingSelection();
		}
		showTotal(mTable.getRowCount());
	}

	/**
	 * Tells the table that every row changed, which clears its selection, and selects again the URLs that
	 * were selected.
	 */
	private void reloadKeepingSelection()
	{
		Set<SpiderURL> selected = new HashSet<SpiderURL>();
		for (int viewRow : mTable.getSelectedRows())
		{
			selected.add(spiderURLAt(viewRow));
		}
		int[] columns = mTable.getSelectedColumns();

		mRestoringSelection = true;
		try
		{
			mModel.reload();
			for (int row = 0; ! selected.isEmpty() && row < mModel.getRowCount(); row++)
			{
				int viewRow = mTable.convertRowIndexToView(row);
				if (viewRow >= 0 && selected.contains(mModel.getUrlAt(row)))
				{
					mTable.addRowSelectionInterval(viewRow, viewRow);
				}
			}
			for (int column : columns)
			{
				mTable.addColumnSelectionInterval(column, column);
			}
		}
		finally
		{
			mRestoringSelection = false;
		}
		int viewRow = mTable.getSelectedRow();
		showSelected(viewRow < 0 ? null : spiderURLAt(viewRow));
		showTotal(mTable.getRowCount());
		logger.debug("Reloaded " + mViewName + ": " + mTable.getRowCount() + " rows shown");
	}
}
