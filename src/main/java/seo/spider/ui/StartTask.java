/*
 * Forwards onStart to the status delegate on the event thread.
 */
package seo.spider.ui;

class StartTask implements Runnable
{
	final BufferedStatusListener owner; 

	StartTask(BufferedStatusListener owner)
	{
		this.owner=owner;
	}
	@Override
	public void run() { owner.delegate.onStart(); }
}
