package seo.spider.time;

/**
 * Measures the time elapsed since {@link #start()}.
 */
public class StopWatch
{
	private final org.apache.commons.lang3.time.StopWatch watch = new org.apache.commons.lang3.time.StopWatch();

	public void start()
	{
		watch.start();
	}

	/**
	 * The time elapsed since start; the watch keeps running.
	 */
	public StopWatchResult getResult()
	{
		return new StopWatchResult(watch.getTime());
	}
}
