package seo.spider.url;

import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks and converts URL strings.
 */
public class UrlChecker
{
	private static final Logger logger = LogManager.getLogger(UrlChecker.class.getName());

	public static URI toUri(String url) throws URISyntaxException
	{
		return new URI(url);
	}

	/**
	 * Accepts only an http or https URL with a host.
	 */
	public static void validate(URL url) throws MalformedURLException
	{
		String protocol = url.getProtocol();
		if (!("http".equals(protocol) || "https".equals(protocol)) || url.getHost().isEmpty())
		{
			throw new MalformedURLException("Not an http or https URL with a host: " + url);
		}
	}

	/**
	 * Makes a URL, absolute or relative, US-ASCII: an international host name becomes its ASCII
	 * (punycode) form and other non-ASCII characters are percent-encoded as UTF-8. A host that
	 * cannot be converted is left as it is.
	 */
	public static String toAscii(String url)
	{
		UrlParts parts = UrlParts.parse(url);
		if (parts.mHost != null)
		{
			try
			{
				parts.mHost = IDN.toASCII(parts.mHost, IDN.ALLOW_UNASSIGNED);
			}
			catch (IllegalArgumentException e)
			{
				logger.debug("Host of " + url + " is not a valid international domain name: " + e);
			}
		}
		parts.percentEncodeParts(true);
		return parts.toString();
	}
}
