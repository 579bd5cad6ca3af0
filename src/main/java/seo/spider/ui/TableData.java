package seo.spider.ui;

/**
 * The rows and columns of a table to export.
 */
public interface TableData
{
   int getRowCount();

   int getColumnCount();

   String getColumnName(int column);

   Object getValueAt(int row, int column);
}
