/*
 * Keeps a ColumnPrefsManager's column preference list in step with the table as the user drags or
 * resizes columns. A move swaps the two matching entries in columnPrefs, and a resize stores the
 * resizing column's preferred width in its entry. Each change sets columnsChanged so the manager
 * can tell that the preferences differ. Columns are matched between table and list by name.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import uk.co.mivotor.utils.prefs.PrefsColumnData;

class ColumnModelListener
implements TableColumnModelListener {

  final ColumnPrefsManager view;


  ColumnModelListener(final ColumnPrefsManager columnPrefsManager) {
    this.view = columnPrefsManager;
  }


  @Override
  public void columnAdded(TableColumnModelEvent e) {}


  @Override
  public void columnMoved(TableColumnModelEvent e) {

    // ignore events where no actual movement occurred
    if (e.getFromIndex() != e.getToIndex()) {

      // update the underlying list of column data
      swapColumns(e.getFromIndex(), e.getToIndex());
      view.columnsChanged = true;
    }
  }


  @Override
  public void columnRemoved(TableColumnModelEvent e) {}


  @Override
  public void columnMarginChanged(ChangeEvent e) {

    // record the new width of the column being resized
    TableColumn editing = view.table.getTableHeader()
        .getResizingColumn();

    // A null resizing column means no header drag is under way, so nothing is recorded.
    if (editing != null) {

      String name = view.getColumnData(editing)
          .getName();

      PrefsColumnData col = findColumnData(name);
      if (col != null) {

        ColumnPrefsManager.log.info("Column " + col.getColumnName() + " width changed to " + editing
            .getPreferredWidth());

        col.setWidth(editing.getPreferredWidth());
        view.columnsChanged = true;
      }
    }
  }


  @Override
  public void columnSelectionChanged(ListSelectionEvent e) {}


  /**
   * Maps both view indices to names and then to positions in columnPrefs, and swaps those entries.
   * For example, dragging the column at view index 2 to 3 swaps the entries for those two names
   * wherever they sit in the list. If either name is absent, the list stays unchanged.
   */
  private void swapColumns(int fromIndex, int toIndex) {

    String fromName = getColumnId(fromIndex);
    String toName = getColumnId(toIndex);

    int from = view.indexOfColumn(fromName);
    int to = view.indexOfColumn(toName);

    if (from != -1 && to != -1) {

      ColumnPrefsManager.log.info("Column " + toName + " at index:" + to + " moved to " + fromName
          + " at index:" + from);
      Collections.swap(view.columnPrefs, from, to);
    }
  }


  /**
   * The index is a position in the table's column model, which is the on-screen order.
   */
  private String getColumnId(int columnIndex) {

    final TableColumn column = view.table.getColumnModel()
        .getColumn(columnIndex);

    return view.getColumnData(column)
        .getName();
  }


  /**
   * Linear search that returns the first entry whose name matches, or null when none does.
   */
  private PrefsColumnData findColumnData(String columnName) {

    PrefsColumnData found = null;

    for (Iterator iter = view.columnPrefs.iterator(); iter.hasNext();) {

      PrefsColumnData col = (PrefsColumnData) iter.next();
      if (col.getColumnName()
          .equals(columnName)) {

        found = col;
        break;
      }
    }

    return found;
  }
}
