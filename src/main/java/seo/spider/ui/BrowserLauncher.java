/*
 * Converts a URL string to a URI through UrlChecker and hands it to the desktop's default browser,
 * logging any failure as a warning instead of passing it to the caller.
 */
package seo.spider.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.url.UrlChecker;

public class BrowserLauncher {

	private static final Logger log = LogManager.getLogger(BrowserLauncher.class.getName());
	
	public void openInBrowser(String url) {
		try {
			URI uri = UrlChecker.toUri(url);
			// Both forms are logged because toASCIIString percent-encodes any non-ASCII
			// characters, so the two differ for such URLs.
			log.info("Opening '" + uri + "' in browser (url was '" + uri.toASCIIString() + "')");
			Desktop.getDesktop().browse(uri);
		} catch (IOException ioe) {
			log.warn(ioe.toString(), ioe);
		} catch (URISyntaxException use) {
			log.warn(use.toString(), use);
		} catch (RuntimeException re) {
			log.warn(re.toString(), re);
		}
	}
	
}
