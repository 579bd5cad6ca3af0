package seo.spider.google.service;

/**
 * Pause, resume and cancel for the background requests of one service. Each request takes a number when it
 * opens; cancelling or opening another request ends the earlier ones at their next wait.
 */
public class RequestGate
{
	private boolean mPaused;
	private long mGeneration;

	/** Opens a new request, cancelling any earlier one, and returns its number. */
	public synchronized long open()
	{
		mPaused = false;
		notifyAll();
		return ++mGeneration;
	}

	public synchronized void cancel()
	{
		mGeneration++;
		mPaused = false;
		notifyAll();
	}

	public synchronized void pause()
	{
		mPaused = true;
	}

	public synchronized void resume()
	{
		mPaused = false;
		notifyAll();
	}

	/**
	 * Waits while paused.
	 * @return false when the request was cancelled.
	 */
	public synchronized boolean await(long generation) throws InterruptedException
	{
		while (mPaused && generation == mGeneration)
		{
			wait();
		}
		return generation == mGeneration;
	}

	public synchronized boolean isCurrent(long generation)
	{
		return generation == mGeneration;
	}
}
