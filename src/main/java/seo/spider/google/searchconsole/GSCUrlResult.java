package seo.spider.google.searchconsole;

import java.io.Serializable;

/**
 * The Search Console figures of one URL over the date range.
 */
public class GSCUrlResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final long mClicks;
	private final long mImpressions;
	private final double mCtr;
	private final double mPosition;

	public GSCUrlResult(long clicks, long impressions, double ctr, double position)
	{
		mClicks = clicks;
		mImpressions = impressions;
		mCtr = ctr;
		mPosition = position;
	}

	/** The value of column i of {@link GSCResults#COLUMNS}. */
	public Object getValue(int column)
	{
		switch (column)
		{
		case 0:
			return mClicks;
		case 1:
			return mImpressions;
		case 2:
			return mCtr;
		default:
			return mPosition;
		}
	}

	@Override
	public String toString()
	{
		return mClicks + " " + mImpressions + " " + mCtr + " " + mPosition;
	}
}
