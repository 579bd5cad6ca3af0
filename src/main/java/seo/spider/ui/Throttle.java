package seo.spider.ui;

/**
 * Every interval the Throttle will let a single call through. Use
 * 
 * if (throttle.tryAcquire()){ code goes here.. }
 * 
 * so that the guarded code runs at most once per interval.
 *
 */
public class Throttle {

	private final long intervalMillis; //the interval to wait till the next call is allowed.
	
	private long lastFireTime = 0;
	
	public Throttle(int intervalMillis)
	{
		this.intervalMillis = intervalMillis;
		
	}
	
	/**
	 * Returns true at most once for every interval period of time.
	 */
	public boolean tryAcquire()
	{
		long newTime = System.currentTimeMillis();
		// With a 500 ms interval, calls at 1000, 1300 and 1500 return true, false and true. If the
		// clock goes backwards, calls fail until it catches up.
		boolean allowed =(newTime-lastFireTime >= intervalMillis);  
		if (allowed)
		{
			lastFireTime = newTime;
		}
		return allowed;
	}
}
