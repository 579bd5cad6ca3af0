package seo.spider.configwindows;

import javax.swing.table.AbstractTableModel;

/**
 * A table over one of the config's live lists, edited in place by ListEditorPanel: rows are added
 * empty, then typed into, and deleted by index.
 */
public abstract class ConfigListTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	public abstract void addEmptyRow();

	public abstract void deleteRow(int row);

	/**
	 * Every cell is editable, so a new row can be typed into from its first column.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}
}
