package seo.spider.loader;

import uk.co.mivotor.utils.gridfilereader.GridFileReader;

/**
 * Returns every non-empty cell of a grid file, row by row and left to right.
 */
public class GridStringReader
{
	private final GridFileReader mReader;
	private String[] mRow;
	private int mColumn;

	public GridStringReader(GridFileReader reader)
	{
		mReader = reader;
		mRow = new String[0];
		mColumn = 0;
	}

	public String nextString()
	{
		String result = null;

		while(null == result && null != mRow)
		{
			if(mColumn < mRow.length)
			{
				String cell = mRow[mColumn++];
				if(null != cell && !cell.isEmpty())
				{
					result = cell;
				}
			}
			else
			{
				mRow = mReader.readNextRow();
				mColumn = 0;
			}
		}

		return result;
	}

	public void close()
	{
		mReader.close();
	}
}
