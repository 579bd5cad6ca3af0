/*
 * Delivers a load error to the delegate's onError, posted after any pending URLs are flushed.
 */
package seo.spider.ui;

class ErrorTask implements Runnable
{
	final BufferedProgressListener owner;
	final String msg;
	
	ErrorTask(BufferedProgressListener owner,String msg)
	{
		this.owner=owner;
		this.msg = msg; 
	}
	@Override
	public void run() { owner.delegate.onError(msg); }
}
