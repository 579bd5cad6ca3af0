package uk.co.mivotor.utils.ui;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.urlutil.URLFactory;

public class UrlRightClickMenu {
	private static final Logger logger = LogManager.getLogger(UrlRightClickMenu.class);
	
	/**
	 * Private constructor because the class only has static members.
	 */
	private UrlRightClickMenu() {
		
	}
	
	public static String getIndexGoogle(final String url) {
		return "http://www.google.com/search?q=info:" + URLEncoder.encode(stripProtocolPrefix(url), StandardCharsets.UTF_8);
	}
	
	public static String getIndexYahoo(final String url) {
		return "http://search.yahoo.com/search?p=url:" + URLEncoder.encode(stripProtocolPrefix(url), StandardCharsets.UTF_8);
	}

	public static String getIndexBing(final String url) {
		return"http://www.bing.com/search?q=url:" + URLEncoder.encode(stripProtocolPrefix(url), StandardCharsets.UTF_8);
	}
	
	public static String getBacklinksMajestic(final String url) {
		return "https://www.majesticseo.com/reports/search?folder=&q=" + URLEncoder.encode(stripProtocolPrefix(url), StandardCharsets.UTF_8);
	}
	
	public static String getBacklinksOpenSiteExplorer(final String url) {
		return "https://moz.com/researchtools/ose/links?site=" + URLEncoder.encode(url, StandardCharsets.UTF_8);
	}
	
	public static String getBacklinksAhrefs(final String url) {
		return "https://ahrefs.com/site-explorer/overview/v2/exact/live?target=" + URLEncoder.encode(url, StandardCharsets.UTF_8);
	}

	public static String getGoogleCache(final String url) {
		return "http://webcache.googleusercontent.com/search?q=cache:"+ URLEncoder.encode(stripProtocolPrefix(url), StandardCharsets.UTF_8);
	}
	
	public static String getWaybackMachine(final String url) {
		// The URL is appended unencoded and keeps its scheme, unlike the other builders.
		return "http://web.archive.org/web/*/" + url;
	}
	
	public static String getOtherDomainsOnIP(final String url) {
		// Stays empty if parsing or DNS resolution fails, and that empty string is what the caller
		// receives.
		String searchUrl = "";
		try {
			URL parsedUrl = URLFactory.createURL(url);
			// getByName performs a DNS lookup, so this call can block while the host is resolved.
			InetAddress address = InetAddress.getByName(parsedUrl.getHost());
			searchUrl = "http://www.bing.com/search?q=ip:" + address.getHostAddress();
		} catch (MalformedURLException me) {
			logger.info("Failed to launch Show Other Domains On IP, Invalid URL '" + url + "' '" + me.toString() + "'", me);
		} catch (UnknownHostException ue) {
			logger.info("Failed to launch Show Other Domains On IP, DNS Resolution failed '" + url + "' '" + ue.toString() + "'", ue);
		}	
		return searchUrl;	
	}
	
	/**
	 * getRobotsTxt
	 * Must be error tolerant, e.g. site not exist.
	 * Which means that the returned URL might not exist.
	 * 
	 * @param url
	 * @return Valid URL to url/robots.txt, or returns empty string.
	 */
	public static String getRobotsTxt(final String url) {
		String robotsUrl = "";
		try {
			URL parsedUrl = URLFactory.createURL(url);
			URL newURL = URLFactory.createURLSafeFile(parsedUrl.getProtocol(), parsedUrl.getHost(), parsedUrl.getPort(), "/robots.txt");
			robotsUrl = newURL.toString();
		} catch (MalformedURLException me) {
			logger.warn("Failed to open robots.txt for " + url + " because " + me.toString(), me);
		}
		return robotsUrl;
	}

	public static String getW3CValidateHTML(final String url) {
		return "http://validator.w3.org/check?uri=" + URLEncoder.encode(url, StandardCharsets.UTF_8);
	}
		
	private static String stripProtocolPrefix(final String url) {
		String result = url;
		if (url.startsWith("http://")) {
			result = url.replaceFirst("http://", "");
		}
		else if (url.startsWith("https://")) {
			result = url.replaceFirst("https://", "");
		}
		return result;
	}
}
