/*
 * Passes one batch of newline-joined URLs to the delegate's onUrl as a single string.
 */
package seo.spider.ui;

class FlushTask implements Runnable
{
	final StringBuilder text;
	final BufferedProgressListener owner;
	
	FlushTask(BufferedProgressListener owner,StringBuilder text)
	{
		this.owner=owner;
		this.text = text; 
	}
	
	@Override
	public void run() {	owner.delegate.onUrl(text.toString());	}
}
