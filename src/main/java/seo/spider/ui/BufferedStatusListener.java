package seo.spider.ui;

import javax.swing.SwingUtilities;

import seo.spider.loader.SerpLoadListener;

/** Listener for SERP loading events.
 Here we buffer the events, and will then only update the status window at most two times a second.

 **/
public class BufferedStatusListener implements SerpLoadListener
{
	SerpLoadListener delegate;
    private Throttle throttle;
    private StringBuilder pending;

	public BufferedStatusListener(SerpLoadListener delegate)
	{
		this.delegate = delegate;
		this.throttle = new Throttle(500); //two per second
		pending=null;
	}
	
	@Override
	public void onStart()
	{
		// Messages left from before are queued ahead of the start notice, which keeps them in
		// order on the event thread.
		flushPending();
		SwingUtilities.invokeLater(new StartTask(this));
	}

	@Override
	public void onMessage(String url)
	{
		if( pending==null)
		{
			pending = new StringBuilder();
		}
		else
		{
			pending.append("\n");
		}
		pending.append(url);		
		if (throttle.tryAcquire())
		{
			this.flushPending();
		}		
	}	
	
	@Override
	public void onComplete(final int count)
	{
		// Flushing first puts every buffered message ahead of the completion count.
		this.flushPending();
		SwingUtilities.invokeLater( new StatusCountTask(this,count));
	}	

	//----------------------------------------------------------------------
	private void flushPending()
	{
		if (this.pending != null)
		{
			// The builder is detached before posting, so new messages never change text already
			// queued.
			StringBuilder flush = this.pending;
			this.pending=null;
			SwingUtilities.invokeLater(new StatusFlushTask(this, flush));
		}
	}
}
