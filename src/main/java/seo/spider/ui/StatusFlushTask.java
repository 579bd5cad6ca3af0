/*
 * Sends one batch of newline-joined status messages to the delegate's onMessage as a single
 * string.
 */
package seo.spider.ui;

class StatusFlushTask implements Runnable
{
	final StringBuilder text;
	final BufferedStatusListener owner;
	
	StatusFlushTask(BufferedStatusListener owner,StringBuilder text)
	{
		this.owner=owner;
		this.text = text; 
	}
	
	@Override
	public void run() {	owner.delegate.onMessage(text.toString());	}
}
