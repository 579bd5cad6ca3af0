package seo.spider.ui;

import javax.swing.SwingUtilities;

import seo.spider.loader.UrlListCallback;

/** Listener for url list loading events. 
 Buffers the url events so that the progress window's url list is refreshed
 at most 2 times a second, regardless of how fast the url list is read.
 **/
public class BufferedProgressListener  implements UrlListCallback
{
	UrlListCallback delegate;
    private Throttle throttle;
    private StringBuilder pending;

	public BufferedProgressListener(UrlListCallback delegate)
	{
		this.delegate = delegate;
		this.throttle = new Throttle(500); //two per second
		pending=null;
	}
	
	/**
	 * Does not flush, so buffered URLs wait for onCount or onError.
	 */
	@Override
	public void onStart()
	{
		SwingUtilities.invokeLater(new DoneTask(this));
	}

	@Override
	public void onUrl(String url)
	{
		// A null buffer means nothing is pending. A newline goes only between URLs, never before
		// the first.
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
	public void onCount(final int count)
	{
		// Flushing first queues the remaining URLs ahead of the count. invokeLater runs tasks in
		// order, so the window shows them before the total.
		this.flushPending();
		SwingUtilities.invokeLater( new CountTask(this,count));
	}	
	
	@Override
	public void onError(String msg)
	{
		this.flushPending();
		SwingUtilities.invokeLater(new ErrorTask(this, msg));
	}
	
	//----------------------------------------------------------------------
	private void flushPending()
	{
		if (this.pending != null)
		{
			// The builder is detached before posting, so later URLs go into a new buffer and never
			// alter text already queued.
			StringBuilder flush = this.pending;
			this.pending=null;
			SwingUtilities.invokeLater(new FlushTask(this, flush));
		}
	}
}
