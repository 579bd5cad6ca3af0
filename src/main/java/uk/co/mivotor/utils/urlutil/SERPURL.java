package uk.co.mivotor.utils.urlutil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Makes the form of a URL that a search results page shows: no protocol, escapes decoded.
 */
class SERPURL {

	private SERPURL() {
	}

	/**
	 * For example, "https://www.domain.example/a%20b" gives "www.domain.example/a b". A URI with
	 * a broken escape keeps its escapes.
	 */
	static String create(final String uri) {
		String result = URLUtil.removeProtocolPrefix(uri);
		try {
			result = URLDecoder.decode(result.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// the undecoded form is shown
		}
		return result;
	}
}
