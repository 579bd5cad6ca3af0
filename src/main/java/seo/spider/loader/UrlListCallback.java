package seo.spider.loader;

/**
 * Receives loaded URLs, a count, error messages and a completion signal.
 */
public interface UrlListCallback 
{
	public void onUrl(String s);
	public void onCount(int i);
	public void onError(String s);
	public void onFinish();
}
