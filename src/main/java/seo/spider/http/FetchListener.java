package seo.spider.http;

/**
 * Receives the answer to a {@link FetchRequest}: exactly one of the two methods is called.
 */
public interface FetchListener
{
	/** The URL may be loaded (robots.txt allows it) and the request asked not to fetch it. */
	void onAllowed(FetchResponse response);

	/** The URL was fetched, or robots.txt blocked it ({@link FetchResponse#isBlocked()}). */
	void onFetched(FetchResponse response);
}
