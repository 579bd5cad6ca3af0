package seo.spider.data;

import java.util.Locale;

/**
 * Sorts a Content-Type header value into the kinds of resource the crawl settings treat apart.
 */
public final class ContentTypeCategory
{
	public static final int OTHER = 0;
	public static final int IMAGE = 1;
	public static final int HTML = 2;
	public static final int CSS = 3;
	public static final int JAVASCRIPT = 4;
	public static final int SWF = 5;
	public static final int MEDIA = 6;

	private ContentTypeCategory()
	{
	}

	/**
	 * The category of a Content-Type value such as {@code text/html; charset=UTF-8}; parameters and
	 * case are ignored, and null or unknown types give {@link #OTHER}.
	 */
	public static int of(String contentType)
	{
		if (contentType == null)
		{
			return OTHER;
		}
		String type = contentType;
		int parameters = type.indexOf(';');
		if (parameters != -1)
		{
			type = type.substring(0, parameters);
		}
		type = type.trim().toLowerCase(Locale.ROOT);

		if (type.equals("text/html") || type.equals("application/xhtml+xml"))
		{
			return HTML;
		}
		if (type.startsWith("image/"))
		{
			return IMAGE;
		}
		if (type.equals("text/css"))
		{
			return CSS;
		}
		if (type.endsWith("javascript") || type.endsWith("ecmascript"))
		{
			return JAVASCRIPT;
		}
		if (type.equals("application/x-shockwave-flash"))
		{
			return SWF;
		}
		if (type.startsWith("video/") || type.startsWith("audio/"))
		{
			return MEDIA;
		}
		return OTHER;
	}
}
