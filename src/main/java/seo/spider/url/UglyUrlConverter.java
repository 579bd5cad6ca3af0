package seo.spider.url;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Converts AJAX-crawlable URLs to their "ugly" form: the "#!" hash-bang fragment becomes the
 * _escaped_fragment_ query parameter. A page flagged by &lt;meta name="fragment" content="!"&gt;
 * gets the parameter with an empty value.
 */
public class UglyUrlConverter
{
	private static final String HASH_BANG = "#!";
	private static final String ESCAPED_FRAGMENT = "_escaped_fragment_=";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static boolean isUglyUrlCandidate(String url)
	{
		return url.contains(HASH_BANG);
	}

	/**
	 * http://host/page?a=b#!key=value becomes http://host/page?a=b&amp;_escaped_fragment_=key=value,
	 * with %, #, &amp;, + and control and non-ASCII characters in the fragment escaped.
	 * 
	 * @throws MalformedURLException if the URL is malformed or has no "#!" fragment
	 */
	public static String toUglyUrl(String url) throws MalformedURLException
	{
		int hashBang = url.indexOf(HASH_BANG);
		if (hashBang == -1)
		{
			throw new MalformedURLException("No #! fragment in " + url);
		}
		String prettyPart = url.substring(0, hashBang);
		return withEscapedFragment(prettyPart, escape(url.substring(hashBang + HASH_BANG.length())));
	}

	/**
	 * For a page flagged as AJAX-crawlable without a "#!": the URL, less any fragment, with an
	 * empty _escaped_fragment_ parameter.
	 * 
	 * @throws MalformedURLException if the URL is malformed
	 */
	public static String toFlaggedUglyUrl(String url) throws MalformedURLException
	{
		int hash = url.indexOf('#');
		return withEscapedFragment(hash == -1 ? url : url.substring(0, hash), "");
	}

	private static String withEscapedFragment(String url, String escapedFragment) throws MalformedURLException
	{
		URL parsed = new URL(url);
		return url + (parsed.getQuery() == null ? "?" : "&") + ESCAPED_FRAGMENT + escapedFragment;
	}

	private static String escape(String fragment)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : fragment.getBytes(StandardCharsets.UTF_8))
		{
			int c = b & 0xFF;
			if (c <= 0x20 || c >= 0x7F || c == '#' || c == '%' || c == '&' || c == '+')
			{
				sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0xF]);
			}
			else
			{
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
