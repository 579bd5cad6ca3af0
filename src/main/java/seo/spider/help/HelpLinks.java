/*
 * Builds the user-guide and FAQ addresses the application opens, each a base page plus a section
 * anchor.
 */
package seo.spider.help;

/**
 * Addresses of the user guide pages the application links to.
 */
public class HelpLinks
{
	/**
	 * Each method appends one section fragment to these bases, so a moved page means changing only
	 * them.
	 */
	private static final String USER_GUIDE = "https://www.brightheron.example/seo-spider/user-guide/";
	private static final String FAQ = "https://www.brightheron.example/seo-spider/faq/";

	public static String memoryGuideUrl()
	{
		return USER_GUIDE + "#memory";
	}

	public static String getAcceptLanguageGuideUrl()
	{
		return USER_GUIDE + "#accept-language";
	}

	public static String getRenderingHelpLink()
	{
		return USER_GUIDE + "#rendering";
	}

	public static String getMacSlowdownFaqUrl()
	{
		return FAQ + "#mac-slowdown";
	}
}
