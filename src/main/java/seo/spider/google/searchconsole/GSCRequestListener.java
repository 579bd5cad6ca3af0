package seo.spider.google.searchconsole;

/**
 * Receives the answers of the Search Console requests, on the service's request thread.
 */
public interface GSCRequestListener
{
	/** One page of the answer, keyed by URL. */
	void onResults(GSCResults results);

	void onComplete();

	void onError(Exception e);
}
