package seo.spider.config;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The custom search rows of the Custom > Search dialog: each row is a text and whether a page must
 * contain it or not contain it. A row with an empty text is not set. Row i is filter i of the custom
 * search results.
 */
public class SpiderCustomSearchConfig implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final int ROWS = 10;

	private final String[] mTexts = new String[ROWS];
	private final boolean[] mContains = new boolean[ROWS];

	public SpiderCustomSearchConfig()
	{
		Arrays.fill(mTexts, "");
		Arrays.fill(mContains, true);
	}

	public int getRowCount()
	{
		return ROWS;
	}

	public String getText(int row)
	{
		return mTexts[row];
	}

	/** True for "Contains", false for "Does Not Contain". */
	public boolean isContains(int row)
	{
		return mContains[row];
	}

	public void setRow(int row, String text, boolean contains)
	{
		mTexts[row] = text;
		mContains[row] = contains;
	}
}
