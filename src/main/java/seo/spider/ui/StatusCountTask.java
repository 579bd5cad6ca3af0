/*
 * Passes the SERP line count to the status delegate's onComplete, on the Swing event thread.
 */
package seo.spider.ui;

class StatusCountTask implements Runnable
{
	final BufferedStatusListener owner;
	final int count;
	
	StatusCountTask(BufferedStatusListener owner,int count)
	{
		this.owner=owner;
		this.count = count; 
	}
	
	@Override
	public void run() { owner.delegate.onComplete(count); }
}
