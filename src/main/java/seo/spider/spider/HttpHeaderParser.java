/*
 * Reads fields out of a HeaderMap for one fetched page and writes them onto its SpiderURL: content
 * length, last-modified, X-Robots-Tag values, a canonical from the Link header and a redirect
 * target from Location. Lookups go through HeaderMap, so names match in any case, and an absent
 * header reads as an empty string, which the parsing helpers treat as nothing found. The static
 * charsetOf is shared with PageParser.extractCharset for charsets declared inside HTML.
 */
package seo.spider.spider;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.HyperLink;
import seo.spider.data.SpiderURL;
import seo.spider.url.UrlChecker;
import seo.spider.url.UrlEncoder;

public class HttpHeaderParser {
	private static final Logger log = LogManager.getLogger(HttpHeaderParser.class);
	
	private final HeaderMap headers;
	
	public HttpHeaderParser(HeaderMap headers) {
        this.headers = headers;
    }
	
	public static void logHeaders(Map<String, List<String>> headers, String description) {
		// Returns before any string building when debug logging is off.
		if (!log.isDebugEnabled()) {
			return;
		}
		
		log.debug("<-- START " + description + " -->");
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			for (String value : e.getValue()) {
				// A null key is logged as the bare value, with no name prefix.
				String name = (e.getKey() == null ? "" : e.getKey() + ": ");
				
				log.debug(name + value);
			}
		}
		log.debug("<-- END " + description + " -->");
	}
	
	public String getLastModified() {
		return headers.getLastValue("Last-Modified");
	}
	
	public String getContentType() {
		return headers.getLastValue("content-type");
	}
	
	/** The charset parameter of the Content-Type header, or empty. */
	public String getCharset() {
		return charsetOf(getContentType());
	}

	/** The charset parameter of a Content-Type value such as {@code text/html; charset="utf-8"}, or empty. */
	static String charsetOf(String contentType) {
		// Example: text/html; charset="utf-8" splits into "text/html" and " charset=\"utf-8\"".
		// The second part splits at its first '=' into a name that trims to charset and a value
		// that becomes utf-8 once trimmed and stripped of quotes. An empty Content-Type has no
		// such parameter, so the result is empty.
		for (String parameter : contentType.split(";")) {
			String[] nameValue = parameter.split("=", 2);
			if (nameValue.length == 2 && "charset".equalsIgnoreCase(nameValue[0].trim())) {
				return nameValue[1].trim().replace("\"", "").replace("'", "");
			}
		}
		return "";
	}

	/** All headers, one "name: value" line each. */
	public String getResponseHeaders() {
		StringBuilder sb = new StringBuilder();
		// Names come back lower-cased and sorted, and each value of a repeated header gets its own
		// line.
		for (String name : headers.getNames()) {
			for (String value : headers.getValues(name)) {
				sb.append(name).append(": ").append(value).append('\n');
			}
		}
		return sb.toString();
	}

	/** Fills in the content length, last modified date and X-Robots-Tag headers. */
	public void populate(SpiderURL spiderUrl) {
		spiderUrl.setContentLength(getContentLength());
		spiderUrl.setLastModified(getLastModified());
		applyRobotsTags(spiderUrl);
	}

	public int getContentLength() {
		String contentLength = headers.getLastValue("content-length");
		int retVal = 0;
		try {
			// An empty or non-numeric value throws, and the result stays at 0.
			retVal = (int) Long.parseLong(contentLength);
		} catch (Exception e) {
			//intentionally ignore
		}
		
		return retVal;
	}
	
	 public void applyRobotsTags(SpiderURL spiderUrl) {
		 List<String> robotsTags = headers.getValues("X-Robots-Tag");
		 if (robotsTags != null) {
			for (String robotsTag : robotsTags) {
				 spiderUrl.addXRobotsTag(robotsTag);
			}
		 }
	}
	 
	 public void applyCanonicalHeader(URL pageUrl, SpiderConfig config, SpiderURL spiderUrl) {
		 // Check for a HTTP header
		 String linkHeader = headers.getLastValue("Link");
		
		 String canonical = extractCanonicalLink(linkHeader);
		 
		 if (!canonical.isEmpty()) {
			 // Resolved against the page URL using the crawl's URL rewriting settings and crawler
			 // mode; a null result means no valid URL could be built.
			 String resolvedCanonical = UrlEncoder.resolve(canonical, pageUrl,
				        config.getSettings().mUrlReWritingConfig, config.getSettings().mCrawlConfig.getCrawlerMode());
			 
			 if (resolvedCanonical != null) {
				spiderUrl.setHttpCanonical(resolvedCanonical);
			 } else {
				 log.warn("Failed to create valid canoncial from http header on '"
		                    + pageUrl.toString() + "' http canonical '" + canonical + "'");
			 }
		 }
	 }
	 
	 public static String extractCanonicalLink(String header) {
		 String retVal = "";
		 int i = header.indexOf("rel=\"canonical\"");
		 if (i != -1) {
			 int leftAnglePos = findLastIndexBefore(header, '<', i);
			 int rightAnglePos = findLastIndexBefore(header, '>', i);
			 
			 if (leftAnglePos != -1 && rightAnglePos != -1) {
				 // A '>' that comes before the last '<' means no complete bracketed URL precedes
				 // the rel, so the result stays empty.
				 if (rightAnglePos > leftAnglePos) {
					 retVal = header.substring(leftAnglePos + 1, rightAnglePos);
				 }
			 }
		 }
		 
		 return retVal;
	 }
	 
	 public void applyRedirect(URL pageUrl, SpiderConfig config, SpiderURL spiderUrl) {
        String rawRedirectUrl = getLocation(spiderUrl);

        if (!rawRedirectUrl.isEmpty()) {

            String redirectUrl = UrlEncoder.resolve(rawRedirectUrl, pageUrl,
                    config.getSettings().mUrlReWritingConfig, config.getSettings().mCrawlConfig.getCrawlerMode());
            if (redirectUrl != null) {
                spiderUrl.setRedirectUrl(redirectUrl);
                // Recording the target as an internal link labelled "Redirect" puts it in the
                // internal links that PageFetcher.addHyperLinks gathers for crawling.
                spiderUrl.addInternalLink(new HyperLink(spiderUrl.getAddress(), redirectUrl, "Redirect"));
            } else {
                log.warn("Failed to create valid redirect target on '"
                        + pageUrl.toString() + "' redirecting to '" + rawRedirectUrl + "'");
            }
        } else {
            log.warn("URL " + spiderUrl.getUrl().toString()
                    + " redirected with out a Location header");
        }
    }

    /**
     * Walks forward through each occurrence of c and keeps the last one whose index is below
     * before; returns -1 when no occurrence qualifies.
     */
    private static int findLastIndexBefore(String s, char c, int before) {
        int i = -1;
        int prev = -1;

        while ((i = s.indexOf(c, i + 1)) != -1) {
            if (i < before) {
                prev = i;
            } else {
                break;
            }
        }

        return prev;
    }
	 
	 private String getLocation(SpiderURL spiderUrl) {
	     String location = headers.getLastValue("Location");
		 log.debug("Raw location header is: " + location);
	     // The Location value goes through UrlChecker.toAscii, and any difference from the raw
	     // header is logged at info level so the rewrite is visible.
	     String returnValue = UrlChecker.toAscii(location);
	     if (!location.equals(returnValue)) {
	    	  log.info("Location header on page " + spiderUrl.getAddress() + " was not US-ASCII, fixed up, from " + location + " to " + returnValue);
	     }
	     return returnValue;
	  }
}
