package seo.spider.seoelements;

import java.util.Locale;

import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;

/**
 * The "Directives" element and its filters: the meta robots and X-Robots-Tag directives of a page,
 * and meta refresh. The Reports menu lists its filters.
 */
public class MetaElementNames
{
	public static final String GROUP_NAME = "Directives";
	public static final String ALL = SeoElementNames.ALL;
	public static final String NOINDEX = "Noindex";
	public static final String NOFOLLOW = "Nofollow";
	public static final String NONE = "None";
	public static final String NOARCHIVE = "NoArchive";
	public static final String NOSNIPPET = "NoSnippet";
	public static final String REFRESH = "Refresh";

	public static final String[] NAMES = {ALL, NOINDEX, NOFOLLOW, NONE, NOARCHIVE, NOSNIPPET, REFRESH};

	/**
	 * True when a meta robots tag or an X-Robots-Tag header says nofollow.
	 */
	public static boolean hasNofollow(SpiderURL url)
	{
		return hasDirective(url, "nofollow");
	}

	/**
	 * True when a meta robots tag or an X-Robots-Tag header holds the directive (lower case).
	 */
	public static boolean hasDirective(SpiderURL url, String directive)
	{
		boolean found = false;
		for(Meta meta : url.getMetas())
		{
			found |= "robots".equalsIgnoreCase(meta.getName()) && hasDirective(meta.getContent(), directive);
		}
		for(String tag : url.getXRobotsTags())
		{
			found |= hasDirective(tag, directive);
		}
		return found;
	}

	/** True when the page has a meta robots tag or an X-Robots-Tag header. */
	public static boolean hasDirectives(SpiderURL url)
	{
		return !url.getXRobotsTags().isEmpty() || url.getMetas().stream().anyMatch(m -> "robots".equalsIgnoreCase(m.getName()));
	}

	private static boolean hasDirective(String content, String directive)
	{
		return null != content && content.toLowerCase(Locale.ROOT).contains(directive);
	}
}
