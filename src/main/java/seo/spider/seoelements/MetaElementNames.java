package seo.spider.seoelements;

import java.util.Locale;

import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;

/**
 * The meta robots directives of a page.
 */
public class MetaElementNames
{
	/**
	 * True when a meta robots tag or an X-Robots-Tag header says nofollow.
	 */
	public static boolean hasNofollow(SpiderURL url)
	{
		boolean nofollow = false;
		for(Meta meta : url.getMetas())
		{
			nofollow |= "robots".equalsIgnoreCase(meta.getName()) && hasDirective(meta.getContent(), "nofollow");
		}
		for(String tag : url.getXRobotsTags())
		{
			nofollow |= hasDirective(tag, "nofollow");
		}
		return nofollow;
	}

	private static boolean hasDirective(String content, String directive)
	{
		return null != content && content.toLowerCase(Locale.ROOT).contains(directive);
	}
}
