package seo.spider.ui;

/**
 * Forwards onStart to the delegate on the Swing event thread.
 */
class StartTask implements Runnable
{
	final BufferedStatusListener owner; 

	StartTask(BufferedStatusListener p)
	{
		this.owner=p;
	}
	@Override
	public void run() { owner.delegate.onStart(); }
}
