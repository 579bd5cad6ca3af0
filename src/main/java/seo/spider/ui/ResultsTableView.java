package seo.spider.ui;

import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import uk.co.mivotor.utils.prefs.PrefsColumnData;

/**
 * Table surface driven by the results panes, with the column prefs calls of its ColumnPrefsManager.
 * Columns to show or hide are passed as raw lists of ColumnData.
 */
public interface ResultsTableView {

   JTableHeader getTableHeader();

   TableColumnModel getColumnModel();

   int getColumnCount();

   TableColumn getTableColumn(int columnModelIndex, int defaultWidth);

   void showColumns(List columns);

   void hideColumns(List columns);

   List<PrefsColumnData> getColumnPrefs();

   void resetColumns();

}
