/*
 * Static helpers that decide whether a SpiderURL needs its "ugly" address form and build that form
 * with UglyUrlConverter.
 */
package seo.spider.spider;

import java.net.MalformedURLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.url.UglyUrlConverter;

public class UglyUrlUtils {
	private static final Logger log = LogManager.getLogger(UglyUrlUtils.class
			.getName());

	private UglyUrlUtils() {

	}

	public static boolean requiresUglyUrl(SpiderURL url) {
		return url.hasUglyUrlFlag() || UglyUrlConverter.isUglyUrlCandidate(url.getAddress());
	}

	public static String getUglyUrl(SpiderURL url) {
		String retVal = "";
		try {
			// A flagged URL uses the flagged conversion even when its address is also a candidate.
			if (url.hasUglyUrlFlag()) {
				retVal = UglyUrlConverter.toFlaggedUglyUrl(url.getAddress());
			} else {
				retVal = UglyUrlConverter.toUglyUrl(url.getAddress());
			}
		} catch (MalformedURLException e) {
			log.warn("Failed to create ugly url for " + url.getUrl(), e);
		}

		return retVal;
	}
}
