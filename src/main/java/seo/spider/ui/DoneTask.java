package seo.spider.ui;

/**
 * Posted with invokeLater, so onStart reaches the delegate on the Swing event thread.
 */
class DoneTask implements Runnable
{
	final BufferedProgressListener owner; 

	DoneTask(BufferedProgressListener owner)
	{
		this.owner=owner;
	}
	@Override
	public void run() { owner.delegate.onStart(); }
}
