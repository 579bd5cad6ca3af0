/*
 * Writes a results table to a grid file: a heading row of the column names, then each row's cells
 * turned into text by LinkRows.text, column by column. Progress goes to the listener once per row,
 * named by the row's first cell.
 */
package seo.spider.reports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import seo.spider.ui.TableData;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * A results table as shown: its columns in their order, and its rows.
 */
public class TableReport
{
   private final String title;
   private final TableData table;
   private final File file;
   private final ReportListener listener;

   public TableReport(String title, TableData table, File file, ReportListener listener)
   {
      this.title = title;
      this.table = table;
      this.file = file;
      this.listener = listener;
   }

   public String getTitle()
   {
      return title;
   }

   public File getFile()
   {
      return file;
   }

   public ReportListener getListener()
   {
      return listener;
   }

   void write(GridFileWriter writer) throws IOException
   {
      List<String> headings = new ArrayList<String>();
      for (int col = 0; col < table.getColumnCount(); col++)
      {
         headings.add(table.getColumnName(col));
      }
      writer.writeColumnHeadings(headings);

      // The row count is read only once, so rows added to the table during the write are not
      // written.
      int rows = table.getRowCount();
      ReportProgress progress = new ReportProgress(listener, rows);
      for (int row = 0; row < rows; row++)
      {
         List<String> values = new ArrayList<String>();
         for (int col = 0; col < table.getColumnCount(); col++)
         {
            values.add(LinkRows.text(table.getValueAt(row, col)));
         }
         writer.writeValueLine(values);
         // A table with no columns gives an empty row, so an empty name is reported instead of
         // reading index 0.
         progress.step(values.isEmpty() ? "" : values.get(0));
      }
   }
}
