package seo.spider.ui;

/**
 * Delivers the final SERP line count on the Swing event thread.
 */
class StatusCountTask implements Runnable
{
	final BufferedStatusListener owner;
	final int count;
	
	StatusCountTask(BufferedStatusListener p,int count)
	{
		this.owner=p;
		this.count = count; 
	}
	
	@Override
	public void run() { owner.delegate.onComplete(count); }
}
