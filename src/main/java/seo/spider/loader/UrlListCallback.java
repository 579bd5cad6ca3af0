/*
 * Listener with four events: start, each URL, a count and an error message.
 */
package seo.spider.loader;

public interface UrlListCallback 
{
	public void onUrl(String url);
	public void onCount(int count);
	public void onError(String message);
	public void onStart();
}
