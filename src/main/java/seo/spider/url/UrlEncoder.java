package seo.spider.url;

import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderURLReWritingConfig;

/**
 * Turns user-entered, listed and linked URLs into the one normalised, percent-encoded form the
 * spider crawls and stores.
 */
public class UrlEncoder
{
	private static final Pattern HOST = Pattern.compile("[a-z0-9._\\-]+|\\[[0-9a-f:.]+\\]");
	private static final Pattern PORT = Pattern.compile("[0-9]*");

	/**
	 * Normalises an absolute http or https URL: trimmed, scheme and host in lower case (an
	 * international host in its ASCII form), an empty path made "/", illegal characters
	 * percent-encoded without touching existing %XX escapes. The fragment is dropped, except a
	 * "#!" fragment in render mode.
	 * 
	 * @throws MalformedURLException if it is not an absolute http or https URL with a host
	 */
	public static String encode(String url, CrawlerMode mode) throws MalformedURLException
	{
		UrlParts parts = UrlParts.parse(url.trim());
		String scheme = parts.mScheme == null ? "" : parts.mScheme.toLowerCase(Locale.ROOT);
		if (!scheme.equals("http") && !scheme.equals("https"))
		{
			throw new MalformedURLException("Not an http or https URL: " + url);
		}
		parts.mScheme = scheme;
		parts.mHost = hostToAscii(parts.mHost, url);
		if (parts.mPort != null && !PORT.matcher(parts.mPort).matches())
		{
			throw new MalformedURLException("Bad port in URL: " + url);
		}
		if (parts.mPath.isEmpty())
		{
			parts.mPath = "/";
		}
		if (parts.mFragment != null && !(mode == CrawlerMode.RENDER && parts.mFragment.startsWith("!")))
		{
			parts.mFragment = null;
		}
		parts.percentEncodeParts(false);
		return parts.toString();
	}

	/**
	 * Resolves a link found on the page at base, then rewrites and encodes it.
	 * 
	 * @return the URL, or null if the link is null, cannot be resolved or is not http or https
	 *         (mailto:, javascript:, ...)
	 */
	public static String resolve(String link, URL base, SpiderURLReWritingConfig rewriting, CrawlerMode mode)
	{
		String result = null;
		if (link != null)
		{
			try
			{
				result = rewriteAndEncode(link, base, rewriting, mode);
			}
			catch (MalformedURLException e)
			{
				result = null;
			}
		}
		return result;
	}

	/**
	 * Resolves url against base, applies the URL rewriting (parameters removed, regex replaces in
	 * order, lower case) and encodes the result.
	 * 
	 * @throws MalformedURLException if the result is not an http or https URL with a host
	 */
	public static String rewriteAndEncode(String url, URL base, SpiderURLReWritingConfig rewriting, CrawlerMode mode) throws MalformedURLException
	{
		UrlParts parts = UrlParts.parse(url.trim()).resolveAgainst(UrlParts.parse(base.toString()));
		if (parts.mQuery != null && !rewriting.getRemoveParameters().isEmpty())
		{
			parts.mQuery = removeParameters(parts.mQuery, rewriting.getRemoveParameters());
		}
		String rewritten = parts.toString();
		for (String[] replace : rewriting.getRegexReplaces())
		{
			rewritten = rewritten.replaceAll(replace[0], replace[1]);
		}
		if (rewriting.isLowercaseUrls())
		{
			rewritten = rewritten.toLowerCase(Locale.ROOT);
		}
		return encode(rewritten, mode);
	}

	/**
	 * @return the query without the named parameters, or null when none is left
	 */
	private static String removeParameters(String query, List<String> names)
	{
		StringBuilder sb = new StringBuilder();
		for (String param : query.split("&"))
		{
			int eq = param.indexOf('=');
			if (!names.contains(eq == -1 ? param : param.substring(0, eq)))
			{
				sb.append(sb.length() == 0 ? "" : "&").append(param);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static String hostToAscii(String host, String url) throws MalformedURLException
	{
		String ascii = null;
		if (host != null)
		{
			try
			{
				ascii = IDN.toASCII(host, IDN.ALLOW_UNASSIGNED).toLowerCase(Locale.ROOT);
			}
			catch (IllegalArgumentException e)
			{
				ascii = null;
			}
		}
		if (ascii == null || !HOST.matcher(ascii).matches())
		{
			throw new MalformedURLException("No valid host in URL: " + url);
		}
		return ascii;
	}
}
