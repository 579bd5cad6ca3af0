package seo.spider.google.service;

/**
 * Where the Google client libraries send their calls. By default the addresses are Google's (the client
 * secrets' sign-in addresses and the APIs' root URLs); the system property {@value #SERVER_PROPERTY} points
 * all of them at one other server instead, e.g. http://127.0.0.1:8090, which then serves the sign-in at
 * /o/oauth2/auth and /token and the APIs at their usual paths.
 */
public final class GoogleEndpoints
{
	public static final String SERVER_PROPERTY = "seo.spider.google.server";

	private GoogleEndpoints()
	{
	}

	/** The replacement server without a trailing slash, or null for Google's own addresses. */
	public static String getServer()
	{
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null || server.isEmpty() ? null : server.replaceAll("/+$", "");
	}

	/** The root URL an API client uses: the replacement server's, or the given default. */
	public static String rootUrl(String defaultRootUrl)
	{
		String server = getServer();
		return server == null ? defaultRootUrl : server + "/";
	}
}
