package seo.spider.help;

/**
 * Addresses of the user guide pages the application links to.
 */
public class HelpLinks
{
	private static final String USER_GUIDE = "https://www.brightheron.example/seo-spider/user-guide/";

	public static String memoryGuideUrl()
	{
		return USER_GUIDE + "#memory";
	}
}
