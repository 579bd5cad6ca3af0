package seo.spider.time;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * An elapsed time read from a {@link StopWatch}.
 */
public class StopWatchResult
{
	private final long totalInMilliSeconds;

	public StopWatchResult(long totalInMilliSeconds)
	{
		this.totalInMilliSeconds = totalInMilliSeconds;
	}

	public long getTotalInMilliSeconds()
	{
		return totalInMilliSeconds;
	}

	/**
	 * The elapsed time as H:mm:ss.SSS, for log lines.
	 */
	@Override
	public String toString()
	{
		return DurationFormatUtils.formatDurationHMS(totalInMilliSeconds);
	}
}
