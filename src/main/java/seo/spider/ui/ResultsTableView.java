package seo.spider.ui;

import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table surface driven by the results panes. Rows and visible columns are passed as raw, untyped
 * lists.
 */
public interface ResultsTableView {

   JTableHeader getTableHeader();

   TableColumnModel getColumnModel();

   int getColumnCount();

   TableColumn getTableColumn(int columnModelIndex, int modelIndex);

   void setVisibleColumns(List columns);

   void setRows(List rows);

   List getRows();

   void refresh();

}
