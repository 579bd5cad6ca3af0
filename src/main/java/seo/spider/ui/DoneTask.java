package seo.spider.ui;

/**
 * Posted with invokeLater, so onStart reaches the delegate on the Swing event thread.
 */
class DoneTask implements Runnable
{
	final BufferedProgressListener owner; 

	DoneTask(BufferedProgressListener p)
	{
		this.owner=p;
	}
	@Override
	public void run() { owner.delegate.onStart(); }
}
