package seo.spider.url;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Checks and converts URL strings.
 */
public class UrlChecker
{
	public static URI toUri(String url) throws URISyntaxException
	{
		return new URI(url);
	}
}
