package seo.spider.data;

/**
 * Classifies a fetched page by its HTTP status code.
 */
public final class UrlStatus
{
	private UrlStatus()
	{
	}

	/** A 2xx response. */
	public static boolean isSuccess(SpiderURL url)
	{
		int code = url.getStatusCode();
		return code >= 200 && code < 300;
	}

	/** A 3xx response that named a redirect target. */
	public static boolean isRedirect(SpiderURL url)
	{
		int code = url.getStatusCode();
		return code >= 300 && code < 400 && !url.getRedirectUrl().isEmpty();
	}
}
