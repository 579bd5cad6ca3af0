package seo.spider.google.searchconsole;

import java.io.Serializable;
import java.time.LocalDate;

/**
 * The Search Console property a connected account reports from and the date range asked for (by default the
 * 30 days up to yesterday).
 */
public class GSCAccountConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String mSiteUrl = "";
	private LocalDate mEndDate = LocalDate.now().minusDays(1);
	private LocalDate mStartDate = mEndDate.minusDays(29);

	public String getSiteUrl()
	{
		return mSiteUrl;
	}

	public void setSiteUrl(String siteUrl)
	{
		mSiteUrl = siteUrl;
	}

	public LocalDate getStartDate()
	{
		return mStartDate;
	}

	public void setStartDate(LocalDate startDate)
	{
		mStartDate = startDate;
	}

	public LocalDate getEndDate()
	{
		return mEndDate;
	}

	public void setEndDate(LocalDate endDate)
	{
		mEndDate = endDate;
	}
}
