package uk.co.mivotor.utils.urlutil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Percent-encodes a URL that may hold raw or already-escaped characters.
 */
class URLCodec {

	private URLCodec() {
	}

	/**
	 * For example, "http://domain.example/a b?q=é" gives "http://domain.example/a%20b?q=%C3%A9".
	 * Existing escapes are decoded first, so they are not escaped twice.
	 */
	static String encodeUrlString(final String url)
			throws MalformedURLException, UnsupportedEncodingException, URISyntaxException {
		final URL parsed = new URL(url);
		return new URI(parsed.getProtocol(), parsed.getUserInfo(), parsed.getHost(), parsed.getPort(),
				decode(parsed.getPath()), decode(parsed.getQuery()), decode(parsed.getRef())).toASCIIString();
	}

	private static String decode(final String part) throws UnsupportedEncodingException {
		return part == null ? null : URLDecoder.decode(part.replace("+", "%2B"), "UTF-8");
	}
}
