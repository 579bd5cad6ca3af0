/*
 * TableCopyHandler binds this to the copy keystrokes on both tables, but the text always comes
 * from the primary table's selection. That selection becomes tab-separated rows placed on the
 * system clipboard.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *         Copies the selected cells of the primary table, tab separated,
 *         into the system clipboard.
 */
class TableCopyHandlerCopyAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	final TableCopyHandler handler;
	
	/**
	 * @param handler - Handler whose primary table is copied.
	 */
	TableCopyHandlerCopyAction( TableCopyHandler handler )
	{
		super();
		this.handler = handler;
	}

	@Override
    public void actionPerformed(ActionEvent e)
    {
        // These are view indices and getValueAt expects view indices, so sorted order is kept.
        // Every selected row is paired with every selected column.
        final int[] selectedRows = handler.primaryTable.getSelectedRows();
        final int[] selectedColumns = handler.primaryTable.getSelectedColumns();

        TableCopyHandler.logger.info("Copying " + selectedRows.length + " rows and " + selectedColumns.length + " columns to system clipboard.");

        final StringBuilder builder = new StringBuilder();
        for (int rowNum = 0; rowNum < selectedRows.length; rowNum++)
        {
            for (int colNum = 0; colNum < selectedColumns.length; colNum++)
            {
                final Object colValue = handler.primaryTable.getValueAt(selectedRows[rowNum], selectedColumns[colNum]);
                // A null cell is appended as the text "null".
                builder.append(colValue);
                // A tab goes only between columns, so two rows of three cells give
                // "a\tb\tc\nd\te\tf\n", and each row ends with a newline.
                if (colNum < (selectedColumns.length - 1)) {
                    builder.append("\t");
                }
            }
            builder.append("\n");
        }

        // copy selection into system clipboard
        ClipboardUtils.copyToClipboard(null, builder.toString());
    }
}
