package seo.spider.configwindows;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The regex replaces applied in order to every discovered URL: each row a regular expression and
 * its replacement ($1 refers to the first group). An edit that is not a valid regular expression is
 * not taken, so the cell keeps its previous value and no crawl can fail on it.
 */
public class RegexListTableModel extends ConfigListTableModel
{
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "Regex", "Replace" };

	/**
	 * Each entry is {regex, replacement}.
	 */
	private final List<String[]> mReplaces;

	public RegexListTableModel(List<String[]> replaces)
	{
		mReplaces = replaces;
	}

	@Override
	public int getRowCount()
	{
		return mReplaces.size();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return mReplaces.get(rowIndex)[columnIndex];
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		if (columnIndex == 0 && !isValidRegex((String) value))
		{
			return;
		}
		mReplaces.get(rowIndex)[columnIndex] = (String) value;
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public void addEmptyRow()
	{
		mReplaces.add(new String[] { "", "" });
		fireTableRowsInserted(mReplaces.size() - 1, mReplaces.size() - 1);
	}

	@Override
	public void deleteRow(int row)
	{
		mReplaces.remove(row);
		fireTableRowsDeleted(row, row);
	}

	private static boolean isValidRegex(String regex)
	{
		try
		{
			Pattern.compile(regex);
			return true;
		}
		catch (PatternSyntaxException e)
		{
			return false;
		}
	}
}
