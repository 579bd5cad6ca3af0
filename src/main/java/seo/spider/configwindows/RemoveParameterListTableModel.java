/*
 * Wraps a live list of parameter names as a one-column table that ListEditorPanel edits in place.
 * Every add, edit and delete changes the list directly and then fires the matching table event.
 */
package seo.spider.configwindows;

import java.util.List;

/**
 * The query parameter names removed from every discovered URL, one per row.
 */
public class RemoveParameterListTableModel extends ConfigListTableModel
{
	private static final long serialVersionUID = 1L;

	private final List<String> mParameters;

	public RemoveParameterListTableModel(List<String> parameters)
	{
		mParameters = parameters;
	}

	@Override
	public int getRowCount()
	{
		return mParameters.size();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public String getColumnName(int column)
	{
		return "Parameter";
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return mParameters.get(rowIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// Trims the typed name, so " page " is stored as "page"; columnIndex is only passed to the
		// event, as there is one column.
		mParameters.set(rowIndex, ((String) value).trim());
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public void addEmptyRow()
	{
		// The new empty row is appended, so the insert event names index size - 1.
		mParameters.add("");
		fireTableRowsInserted(mParameters.size() - 1, mParameters.size() - 1);
	}

	@Override
	public void deleteRow(int row)
	{
		mParameters.remove(row);
		fireTableRowsDeleted(row, row);
	}
}
