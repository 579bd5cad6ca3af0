package seo.spider.ui;

/**
 * Sends one newline-joined batch of messages as a single onMessage call.
 */
class StatusFlushTask implements Runnable
{
	final StringBuilder text;
	final BufferedStatusListener owner;
	
	StatusFlushTask(BufferedStatusListener p,StringBuilder text)
	{
		this.owner=p;
		this.text = text; 
	}
	
	@Override
	public void run() {	owner.delegate.onMessage(text.toString());	}
}
