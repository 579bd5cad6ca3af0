package seo.spider.loader;

/**
 * Receives the progress of a SERP file load: a start notice, a message per line read or per error,
 * and the number of entries loaded.
 */
public interface SerpLoadListener
{
	public void onStart();
	public void onMessage(String message);
	public void onComplete(int count);
}
