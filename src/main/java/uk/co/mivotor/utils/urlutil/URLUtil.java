package uk.co.mivotor.utils.urlutil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class URLUtil {
	private URLUtil() {
		
	}
	
	public static String removeProtocolPrefix(String url) {
		String result = url;
		if (url.startsWith("http://")) {
			result = url.replaceFirst("http://", "");
		}
		else if (url.startsWith("https://")) {
			result = url.replaceFirst("https://", "");
		}
		return result;
	}
	
	/**
	 * Returns the fragment with its "#" restored, or "" when the URL has none.
	 */
	public static String getRef(final URL url) {
		String refString = "";
		if (url.getRef() != null) {
			refString = ("#" + url.getRef());
		}
		return refString;
	}
	
	public static String getProtocolAndDomain(final String url) {
		String result = null;
		URL aURL;
		try {
			aURL = new URL(url);
			String host = aURL.getHost();
			if (host.isEmpty()) {
				throw new MalformedURLException("No domain in url");
			}
			StringBuilder protocolAndDomain = new StringBuilder();
			protocolAndDomain.append(aURL.getProtocol());
			protocolAndDomain.append("://");
			protocolAndDomain.append(aURL.getHost());
			//If there is a port other than 80 then append it.
			if (aURL.getPort() != -1 && aURL.getPort() != 80) {
				protocolAndDomain.append(":");
				protocolAndDomain.append(aURL.getPort());
			}
			result = protocolAndDomain.toString();
		} catch (MalformedURLException murl) {
			result = null;
		}
		return result;
	}

	/**
	 * Gives the domain (www.domain.example) and the port if it isn't 80 (www.domain.example:9090)
	 * 
	 * @param url example: http://www.domain.example/ or maybe just www.domain.example
	 * @return example: www.domain.example:9090 or null
	 */
	public static String getDomain(final String url) {
		String result = null;
		URL aURL;
		try {
			StringBuilder fixedUrl = new StringBuilder(url);
			StringBuilder protocolPrepend  = new StringBuilder();
			if (!fixedUrl.toString().startsWith("http://") && !fixedUrl.toString().startsWith("https://")) {
				protocolPrepend.append("http://");
			}
			protocolPrepend.append(fixedUrl);
			aURL = new URL(protocolPrepend.toString());
			final String host = aURL.getHost();			
			if (host.isEmpty()) {
				throw new MalformedURLException("No domain in url");
			}
			StringBuilder hostAndPort = new StringBuilder();
			hostAndPort.append(aURL.getHost());
			//If there is a port other than 80 then append it.
			if (aURL.getPort() != -1 && aURL.getPort() != 80) {
				hostAndPort.append(":");
				hostAndPort.append(aURL.getPort());
			}
			result = hostAndPort.toString();
			
			//Make sure a path, if there is one, starts with a "/"
			String path = aURL.getPath();
			if (!path.isEmpty() && !path.startsWith("/")) {
				throw new MalformedURLException("Path does not start with a slash");
			}
		} catch (MalformedURLException e) {
			result = null;
		}
		return result;
	}
	
	public static String getProtocol(final String initialUrl) {
		String protocol = "";
		try {
			URI uri = new URI(initialUrl);
			// An address without a scheme, such as a bare host or a relative path, gives "".
			if (uri.getScheme() != null) {
				protocol = uri.getScheme() + "://";
			}
		} catch (URISyntaxException e)
		{
			//Ignored, an empty string is returned.
		}
		return protocol;
	}
}
