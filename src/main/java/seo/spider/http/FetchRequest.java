package seo.spider.http;

/**
 * A URL to check against robots.txt and, when {@code fetch} is set, to fetch, with the listener
 * that gets the answer.
 */
public class FetchRequest
{
	private final String mUrl;
	private final boolean mFetch;
	private final FetchListener mListener;

	public FetchRequest(String url, boolean fetch, FetchListener listener)
	{
		mUrl = url;
		mFetch = fetch;
		mListener = listener;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public boolean isFetch()
	{
		return mFetch;
	}

	public FetchListener getListener()
	{
		return mListener;
	}
}
