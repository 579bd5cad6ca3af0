package seo.spider.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table with taller rows and a little space between cells.
 */
public class JPaddedTable extends JTable
{
   private static final long serialVersionUID = 1L;

   public JPaddedTable(TableModel model)
   {
      super(model);
      setRowHeight(getRowHeight() + 4);
      setIntercellSpacing(new java.awt.Dimension(4, 1));
      setFillsViewportHeight(true);
   }
}
