/*
 * Passes URL strings to SERPURL.create. makeDisplayUrl hands its argument straight through.
 * makeDisplayUrlFromUnknownSource first runs the argument through URLCodec.encodeUrlString; if
 * encoding or creation throws one of the three caught checked exceptions, it logs a warning and
 * returns the input unchanged.
 */
package uk.co.mivotor.utils.urlutil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DisplayURL {
	private static final Logger logger = LogManager.getLogger(DisplayURL.class);
	
	public static String makeDisplayUrl(final String serpUri) {
		return SERPURL.create(serpUri);		
	}
	
	public static String makeDisplayUrlFromUnknownSource(final String anyUri) {
		String result = anyUri;
		try {
			result = SERPURL.create(URLCodec.encodeUrlString(anyUri));					
		} catch (MalformedURLException | UnsupportedEncodingException | URISyntaxException e) {
			logger.warn("Failed to create display url for '" + anyUri +"', " + e, e);
		}
		return result;
	}
	
	private DisplayURL() {}
}
