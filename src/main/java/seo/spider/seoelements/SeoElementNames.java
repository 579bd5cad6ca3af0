package seo.spider.seoelements;

/**
 * The "Response Codes" element and its filters, by which the Reports menu asks for the inlinks of
 * every URL (ALL) or of the URLs in one filter. ALL is the first filter of every element.
 */
public class SeoElementNames
{
	public static final String GROUP_NAME = "Response Codes";
	public static final String ALL = "All";
	public static final String BLOCKED_BY_ROBOTS = "Blocked by Robots.txt";
	public static final String NO_RESPONSE = "No Response";
	public static final String SUCCESS = "Success (2xx)";
	public static final String REDIRECTION = "Redirection (3xx)";
	public static final String CLIENT_ERROR = "Client Error (4xx)";
	public static final String SERVER_ERROR = "Server Error (5xx)";

	public static final String[] NAMES = {ALL, BLOCKED_BY_ROBOTS, NO_RESPONSE, SUCCESS, REDIRECTION, CLIENT_ERROR,
			SERVER_ERROR};
}
