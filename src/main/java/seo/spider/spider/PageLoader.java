/*
 * Fetches one URL through the crawl's request queue and fills its SpiderURL as the queue reports
 * back. load submits a request with this loader as listener, and onFetched does the work. A
 * blocked response records its reason and source info and goes to the page fetcher. Any other
 * response records status and response time, then headers, redirect and canonical data, and for
 * HTML the decoded body, which HtmlPageHandler parses.
 */
package seo.spider.spider;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlStatus;
import seo.spider.http.FetchListener;
import seo.spider.http.FetchRequest;
import seo.spider.http.FetchResponse;
import seo.spider.http.RequestQueue;

import uk.co.mivotor.utils.urlutil.URLFactory;

/**
 * Loads one URL over HTTP through the crawl's request queue (robots.txt, speed limit) and fills
 * the SpiderURL from the response: status, response time, headers, and for an HTML page its
 * content, parsed with {@link HtmlPageHandler}.
 */
public class PageLoader implements FetchListener {
	private static final Logger log = LogManager.getLogger(PageLoader.class.getName());

	private final SpiderURL url;
	private final SpiderConfig config;
	private final SpiderController controller;
	private final RequestQueue queue;
	private final PageFetcher pageFetcher;

	public PageLoader(SpiderURL url, SpiderConfig config, SpiderController controller, RequestQueue queue,
			PageFetcher pageFetcher) {
		this.url = url;
		this.config = config;
		this.controller = controller;
		this.queue = queue;
		this.pageFetcher = pageFetcher;
	}

	/** Fetches and fills the URL; returns when done. */
	public void load() {
		// The request names this loader as listener, so the response arrives in onFetched.
		queue.submit(new FetchRequest(url.getAddress(), true, this));
	}

	@Override
	public void onAllowed(FetchResponse response) {
		// only called for requests that do not fetch
	}

	@Override
	public void onFetched(FetchResponse response) {
		if (response.isBlocked()) {
			url.setStatus(response.getReason());
			url.setSourceInfo(controller.getSourceInfo(url.getAddress()));
			pageFetcher.onRobotsBlocked(response);
			return;
		}
		url.setStatusCode(response.getStatusCode());
		// With status code 0 the reason stands as the status, and the method stops after the
		// response time, reading no headers or body.
		url.setStatus(response.getStatusCode() == 0 ? response.getReason() : response.getStatusMessage());
		url.setResponseTime(response.getResponseTime());
		if (response.getStatusCode() == 0) {
			return;
		}

		URL pageUrl;
		try {
			pageUrl = URLFactory.createURL(url.getAddress());
		} catch (MalformedURLException e) {
			log.warn("Cannot read the response of malformed URL " + url.getAddress(), e);
			return;
		}
		HttpHeaderParser parser = new HttpHeaderParser(response.getHeaders());
		url.setContentType(parser.getContentType());
		url.setCharset(parser.getCharset());
		url.setResponseHeaders(parser.getResponseHeaders());
		// decode reads the charset stored above to pick its decoding.
		parser.populate(url);
		// Only 3xx codes get redirect data: 301 or 302 do, 200 and 404 do not.
		if (response.getStatusCode() >= 300 && response.getStatusCode() < 400) {
			parser.applyRedirect(pageUrl, config, url);
		}
		if (UrlStatus.isSuccess(url)) {
			parser.applyCanonicalHeader(pageUrl, config, url);
		}

		if (url.isHtml()) {
			String html = decode(response.getContent());
			url.setContent(html);
			new HtmlPageHandler(url, pageUrl, controller, config).handle(html);
		}
	}

	/** Decodes with the header charset, else the charset the page declares, else UTF-8. */
	private String decode(byte[] content) {
		if (url.getCharset().isEmpty()) {
			// ISO-8859-1 maps every byte to one char, so the declared charset can be searched for
			// before the real decoding.
			url.setCharset(PageParser.extractCharset(new String(content, StandardCharsets.ISO_8859_1)));
		}
		// UTF-8 stays when no charset is known or Charset.forName rejects the name, since its
		// unsupported and illegal name errors are both IllegalArgumentException.
		Charset charset = StandardCharsets.UTF_8;
		try {
			if (!url.getCharset().isEmpty()) {
				charset = Charset.forName(url.getCharset());
			}
		} catch (IllegalArgumentException e) {
			log.info("Unknown charset '" + url.getCharset() + "' on " + url.getAddress() + ", decoding as UTF-8");
		}
		return new String(content, charset);
	}
}
