package seo.spider.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.ColumnData;
import seo.spider.results.SpiderURLList;

import uk.co.mivotor.utils.prefs.PreferencesFactory;
import uk.co.mivotor.utils.prefs.PrefsColumnData;
import uk.co.mivotor.utils.prefs.PrefsColumnDataIO;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Holds and allows the changing of a user's column preferences for a table.
 */
public abstract class ColumnPrefsManager
{
	/**
	 * Column prefs are looked up by column name; a name missing from columnPrefs makes
	 * indexOfColumn return -1.
	 */
	final static Logger log = LogManager.getLogger(ColumnPrefsManager.class);

	final ResultsTableView table;
	private final SpiderURLList urlList;
	private ColumnData rootColumn;
	/**
	 * 1 when a root column exists, else 0. Data column model indices are shifted by this, so a
	 * column with index 3 gets model index 4 when there is a root column.
	 */
	private int columnOffset;
	private final PrefsColumnDataIO prefsIO;
	private final ColumnModelListener columnModelListener;
	private final HeaderMouseListener headerMouseListener;
	List columnPrefs;
	boolean columnsChanged;
	private boolean listenersAttached = false;

	private final String prefsKey;

	protected ColumnPrefsManager(ResultsTableView table, SpiderURLList urlList, String prefsKey)
	{
		this.table = table;
		this.urlList = urlList;
		prefsIO = new PrefsColumnDataIO(PreferencesFactory.getPreferences(getClass(), prefsKey));
		this.prefsKey = prefsKey;
    // The listeners are created once and only registered or removed by attachListeners and
    // detachListeners.
    columnModelListener = new ColumnModelListener(this);
    headerMouseListener = new HeaderMouseListener(this);
	}

	public abstract void refreshView();

	public void resetColumns()
	{
		log.info("User reset columns in table " + prefsKey);
		detachListeners();
		resetPrefs();
		initColumns(urlList.getRootColumn());
	}

	public void showColumns(List columns)
	{
		log.info("User showed columns: " + columns);
		// Listeners are detached so the column adds and moves below are not handled as user edits
		// to the column model.
		detachListeners();
		for (ColumnData column : (List<ColumnData>) columns)
		{
			// restoreColumn runs first because it adds a prefs entry for a column that has none,
			// so indexOfColumn cannot return -1 on the next line.
			restoreColumn(createColumn(column));
			int index = indexOfColumn(column.getName());
			((PrefsColumnData) columnPrefs.get(index)).setColVisible(true);
		}
		savePrefs();
		updateModelIndices();
		refreshView();
		attachListeners();
	}

	public void hideColumns(List columns)
	{
		log.info("User hid columns: " + columns);
		detachListeners();
		// Every hidden column must already have a prefs entry. Only its visibility flag changes
		// here; the table's column model is not touched.
		for (String columnName : (List<String>) columns.stream().map(c -> ((ColumnData) c).getName())
		                                               .collect(Collectors.toList()))
		{
			int index = indexOfColumn(columnName);
			PrefsColumnData prefs = (PrefsColumnData) columnPrefs.get(index);
			prefs.setColVisible(false);

		}
		savePrefs();
		refreshView();
		attachListeners();

	}

	public List getColumnPrefs()
	{
		return columnPrefs;
	}

	public void reorderColumns(List columns)
	{
		detachListeners();
		for (ColumnData column : (List<ColumnData>) columns)
		{
			// Each column is created and placed from its prefs position. Prefs are not saved by
			// this method.
			restoreColumn(createColumn(column));
		}

		updateModelIndices();
		attachListeners();
	}

	protected void initColumns(ColumnData rootColumn)
	{
		this.rootColumn = rootColumn;
		columnOffset = this.rootColumn == null ? 0 : 1;
		columnPrefs = prefsIO.readPrefsColumnDataList();
		// Stored prefs are thrown away when empty or when their count differs from the root column
		// plus every column in the column data map, which is what they hold.
		if (columnPrefs.isEmpty() ||
				columnPrefs.size() != columnOffset + urlList.getColumnDataMap().size())
		{
			log.info("Resetting column prefs for " + prefsKey);
			resetPrefs();
		}
		// The map must be built before removeAllColumns, because it is read from the columns
		// currently in the model.
		Map columnMap = buildColumnMap();
		removeAllColumns();
		// Columns named in prefs are added first, in prefs order. Columns with no prefs entry are
		// then placed by restoreColumn.
		Set existingColumns = addVisibleColumns(columnMap);
		Set remainingColumns = getRemainingColumns(columnMap, existingColumns);
		restoreColumns(remainingColumns);
		// Attached last so rebuilding the model does not reach the listeners.
		attachListeners();
	}

	/**
	 * Getter method for a TableColumn's identifier object.
	 * @param column The TableColumn holding the data.
	 * @return The column data placed on the TableColumn.
	 */
	ColumnData getColumnData(TableColumn column)
	{
		return (ColumnData) column.getIdentifier();
	}

	/**
	 * Setter method for a TableColumn's identifier object.
	 * @param tableColumn The TableColumn the data is to be put on.
	 * @param columnData The column data to be placed on the TableColumn.
	 */
	private void setColumnData(TableColumn tableColumn, ColumnData columnData)
	{
		tableColumn.setIdentifier(columnData);
	}

	/**
	 * Method that updates the model index of each table column.
	 */
	private void updateModelIndices()
	{
		Enumeration e = table.getColumnModel().getColumns();
		while (e.hasMoreElements())
		{
			TableColumn c = (TableColumn) e.nextElement();
			String key = getColumnData(c).getName();
			ColumnData columnData = (ColumnData) urlList.getColumnDataMap().get(key);
			// Columns not found in the column data map keep their model index.
			if (columnData != null)
			{
				int modelIndex = columnData.getIndex() + columnOffset;
				c.setModelIndex(modelIndex);
			}
		}
	}

	/**
	 * Adds the column to the table at the position its prefs entry implies. A column with no entry
	 * gets a new visible entry, grouped with entries that share its base name.
	 */
	private void restoreColumn(TableColumn column)
	{
		ColumnData columnData = getColumnData(column);
		PrefsColumnData prefs = null;
		int index = indexOfColumn(columnData.getName());
		if (index == -1)
		{
			prefs = new PrefsColumnData(columnData.getName(),
			                            columnData.getBaseName(),
			                            columnData.getDefaultWidth(),
			                            ! columnData.isHidden(),
			                            true,
			                            SortType.UNSORTED);
			index = insertPref(prefs, columnPrefs);
		}
		else
		{
			prefs = (PrefsColumnData) columnPrefs.get(index);

		}
		// The table position comes from the prefs index, and the width from the prefs entry, not
		// from the default.
		int positionIndex = findInsertPosition(index);
		addColumnAt(column, positionIndex, (int) prefs.getWidth());
	}

	private TableColumn createColumn(ColumnData columnData)
	{
		int index = getColumnIndex(columnData.getName());
		TableColumn column = table.getTableColumn(index, columnData.getDefaultWidth());
		column.setCellRenderer(columnData.getCellRenderer());
		column.setHeaderValue(columnData.getHeaderValue());
		setColumnData(column, columnData);

		return column;
	}


	/**
	 * Method that return the insert position of the column.
	 * @param insertIndex The index of the column to insert.
	 */
	private int findInsertPosition(int insertIndex)
	{
		int positionIndex = columnOffset;
		boolean foundPosition = false;
		for (int i = insertIndex - 1; i >= 0 && ! foundPosition; i--)
		{
			PrefsColumnData prefs = (PrefsColumnData) columnPrefs.get(i);
			// The search starts at columnOffset, so the root column is never matched.
			for (int j = columnOffset; j < table.getColumnCount(); j++)
			{
				if (getColumnData(table.getColumnModel().getColumn(j)).getName()
				                                                      .equals(prefs.getColumnName()))
				{
					positionIndex = j + 1;
					foundPosition = true;
					break;
				}
			}
		}

		return positionIndex;
	}

	/**
	 * Method to retrieve the index of a Column when searching by name.
	 * @param name The name of the column to search the index for.
	 */
	private int getColumnIndex(String name)
	{
		// The name must be in the column data map.
		ColumnData columnData = (ColumnData) urlList.getColumnDataMap().get(name);

		return columnData.getIndex() + columnOffset;
	}

	/**
	 * Adds the column at the given position.
	 *
	 * @param column The column to add.
	 * @param columnIndex The position to move the column to.
	 * @param width The preferred width of the column.
	 */
	private void addColumnAt(TableColumn column, int columnIndex, int width)
	{
		column.setPreferredWidth(width);
		TableColumnModel tableColumns = table.getColumnModel();
		// addColumn always appends, so the new column starts at the last position and is then
		// moved.
		tableColumns.addColumn(column);

		// Move the new column to where it should be.
		int currentIndex = tableColumns.getColumnCount() - 1;
		tableColumns.moveColumn(currentIndex, columnIndex);
	}


	/**
	 * Sets the current prefs data to default
	 */
	private void resetPrefs()
	{
		// Defaults are saved at once, so the stored prefs match columnPrefs after a reset.
		columnPrefs = defaultPrefs();
		savePrefs();
	}

	/**
	 * Returns a list containing the default column state.
	 */
	private List defaultPrefs()
	{
		List defaultPrefs = new ArrayList();
		// The root column comes first and is always visible.
		if (rootColumn != null)
		{
			defaultPrefs.add(new PrefsColumnData(rootColumn.getName(),
			                                     rootColumn.getBaseName(),
			                                     rootColumn.getDefaultWidth(),
			                                     true,
			                                     true,
			                                     SortType.UNSORTED));
		}
		for (ColumnData column : (Collection<ColumnData>) urlList.getColumnDataMap()
		                                                        .values())
		{
			PrefsColumnData prefsColumn = new PrefsColumnData(column.getName(),
			                                                  column.getBaseName(),
			                                                  column.getDefaultWidth(),
			                                                  ! column.isHidden(),
			                                                  true,
			                                                  SortType.UNSORTED);
			// Non-root columns are grouped by base name. Within a group, order follows the column
			// data map's iteration order.
			insertPref(prefsColumn, defaultPrefs);
		}

		return defaultPrefs;
	}

	final void savePrefs()
	{
		// The stored list is cleared before the current list is written.
		prefsIO.clear();
		prefsIO.writePrefsColumnDataList(columnPrefs);
	}

	private void attachListeners()
	{
		// The flag makes attach and detach idempotent, so a listener is never registered twice.
		if (! listenersAttached)
		{
			table.getColumnModel().addColumnModelListener(columnModelListener);
			table.getTableHeader().addMouseListener(headerMouseListener);
			listenersAttached = true;
		}
	}

	private void detachListeners()
	{
		if (listenersAttached)
		{
			table.getColumnModel().removeColumnModelListener(columnModelListener);
			table.getTableHeader().removeMouseListener(headerMouseListener);
			listenersAttached = false;
		}
	}


	/**
	 * Method that returns the position of a column in the list of column prefs.
	 * @param columnName The ID of the column we want to find.
	 */
	int indexOfColumn(String columnName)
	{
		// Returns the first matching entry, or -1 when no entry has this name.
		int index = -1;
		for (int i = 0; i < columnPrefs.size(); i++)
		{
			if (((PrefsColumnData) columnPrefs.get(i)).getColumnName().equals(columnName))
			{
				index = i;

				break;
			}
		}

		return index;
	}

	/**
	 * Inserts after the last entry with the same base name, or appends when there is none, and
	 * returns the index used. With base names [a, b, a, c], a new "a" goes in at index 3.
	 */
	private int insertPref(PrefsColumnData prefs, List existingPrefs)
	{
		List baseNames = (List) existingPrefs.stream()
		                                     .map(c -> ((PrefsColumnData) c).getColumnBaseName())
		                                     .collect(Collectors.toList());
		int insertIndex = baseNames.size();
		for (int i = baseNames.size() - 1; i >= 0; i--)
		{
			String baseName = (String) baseNames.get(i);
			if (baseName.equals(prefs.getColumnBaseName()))
			{
				insertIndex = i + 1;
				break;
			}
		}

		if (insertIndex < existingPrefs.size())
		{
			existingPrefs.add(insertIndex, prefs);
		}
		else
		{
			existingPrefs.add(prefs);
		}

		return insertIndex;
	}

	private Map buildColumnMap()
	{
		Map map = new HashMap();
		Enumeration e = table.getColumnModel().getColumns();
		while (e.hasMoreElements())
		{
			TableColumn c = (TableColumn) e.nextElement();
			// Keyed by column name; two columns with the same name keep only the later one.
			map.put(getColumnData(c).getName(), c);
		}

		return map;
	}

	private void removeAllColumns()
	{
		TableColumnModel model = table.getColumnModel();
		while (model.getColumnCount() > 0)
		{
			model.removeColumn(model.getColumn(0));
		}
	}

	private Set addVisibleColumns(Map columnMap)
	{
		TableColumnModel model = table.getColumnModel();
		Set existingColumns = new HashSet();
		for (PrefsColumnData prefs : (List<PrefsColumnData>) columnPrefs)
		{
			TableColumn column = (TableColumn) columnMap.get(prefs.getColumnName());
			if (column != null)
			{
				// Every column with a prefs entry is recorded, hidden or not, so hidden columns
				// are not restored later as remaining columns.
				existingColumns.add(column);
				ColumnData data = getColumnData(column);
				if (prefs.isColVisible())
				{
					column.setCellRenderer(data.getCellRenderer());
					column.setPreferredWidth((int) prefs.getWidth());
					model.addColumn(column);
				}
			}
		}

		return existingColumns;
	}

	private Set getRemainingColumns(Map columnMap, Set existingColumns)
	{
		// Sorted by TableColumnComparator so the remaining columns are restored in a fixed order.
		Set remainingColumns = new TreeSet(new TableColumnComparator(this));
		remainingColumns.addAll(columnMap.values());
		remainingColumns.removeAll(existingColumns);


		return remainingColumns;
	}

	private void restoreColumns(Set columnSet)
	{
		for (TableColumn column : (Set<TableColumn>) columnSet)
		{
			restoreColumn(column);
		}
	}
}
