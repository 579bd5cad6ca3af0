/*
 * Static wrappers around java.net.URL constructors. Each one throws MalformedURLException on input
 * that URL rejects.
 */
package uk.co.mivotor.utils.urlutil;

import java.net.MalformedURLException;
import java.net.URL;

public class URLFactory {
	
	private URLFactory() {
		
	}
	
	public static URL createURL(final String spec) throws MalformedURLException {
		return new URL(spec);
	}
	
	public static URL createURLSafeFile(final String protocol, final String host, final int port, final String file) throws MalformedURLException {
		return new URL(protocol, host, port, file);
	}
	
	/**
	 * Builds the URL from its parts, then re-parses its string form.
	 */
	public static URL createURL(final String protocol, final String host, final int port, final String file) throws MalformedURLException {
        URL u = new URL(protocol, host, port, file);
        // Re-parsing means the returned URL is the one the spec parser produces from the assembled
        // text.
        return new URL(u.toString());
	}
	
	public static URL createURL(final URL context, final String spec) throws MalformedURLException {
		URL url = null;
		if (spec.length() > 0 && spec.charAt(0) == '?') {
			url = createURL(context.getProtocol(), context.getHost(), context.getPort(), context.getPath() + spec);
		}
		else
		{
			url = new URL(context, spec);
		}
		return url;
	}
}
