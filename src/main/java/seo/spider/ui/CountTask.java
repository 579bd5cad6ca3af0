/*
 * Delivers the final URL count to the delegate's onCount on the Swing event thread.
 */
package seo.spider.ui;

class CountTask implements Runnable
{
	final BufferedProgressListener owner;
	final int count;
	
	CountTask(BufferedProgressListener owner,int count)
	{
		this.owner=owner;
		this.count = count; 
	}
	
	@Override
	public void run() { owner.delegate.onCount(count); }
}
