/*
 * Answers crawl requests in the caller's thread: each URL is first checked against its site's
 * robots.txt, which is read once per scheme and authority and shared through a map of futures,
 * then either reported as allowed or fetched by a client that returns redirects instead of
 * following them. Every outgoing request, robots.txt fetches and allowed-only answers included,
 * first takes a start slot from one shared clock, so the speed limit holds across threads. Server
 * errors are retried, gzip bodies are unpacked, and failures come back as responses with status 0
 * and the error as reason.
 */
package seo.spider.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AcceptLanguageHeaderConfig;
import seo.spider.config.ProxyConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;
import seo.spider.spider.HeaderMap;

/**
 * The HTTP side of a crawl session: checks each URL against its host's robots.txt, keeps request
 * starts within the speed limit across all crawl threads, and fetches URLs (redirects are returned,
 * not followed). Requests run in the calling thread.
 */
public class RequestQueue
{
	private static final Logger logger = LogManager.getLogger(RequestQueue.class.getName());
	private static final Map<Integer, String> REASON_PHRASES = new HashMap<Integer, String>();

	static
	{
		// java.net.http responses carry no reason phrase, so the status message comes from this
		// table.
		String phrases = "100 Continue|101 Switching Protocols|200 OK|201 Created|202 Accepted|203 Non-Authoritative Information|"
				+ "204 No Content|205 Reset Content|206 Partial Content|300 Multiple Choices|301 Moved Permanently|302 Found|"
				+ "303 See Other|304 Not Modified|305 Use Proxy|307 Temporary Redirect|308 Permanent Redirect|400 Bad Request|"
				+ "401 Unauthorized|402 Payment Required|403 Forbidden|404 Not Found|405 Method Not Allowed|406 Not Acceptable|"
				+ "407 Proxy Authentication Required|408 Request Timeout|409 Conflict|410 Gone|411 Length Required|"
				+ "412 Precondition Failed|413 Content Too Large|414 URI Too Long|415 Unsupported Media Type|"
				+ "416 Range Not Satisfiable|417 Expectation Failed|421 Misdirected Request|422 Unprocessable Content|"
				+ "426 Upgrade Required|428 Precondition Required|429 Too Many Requests|431 Request Header Fields Too Large|"
				+ "451 Unavailable For Legal Reasons|500 Internal Server Error|501 Not Implemented|502 Bad Gateway|"
				+ "503 Service Unavailable|504 Gateway Timeout|505 HTTP Version Not Supported|511 Network Authentication Required";
		for (String phrase : phrases.split("\\|"))
		{
			// Each entry must be a three-digit code, one space, then the phrase: "404 Not Found"
			// gives key 404 and value "Not Found".
			REASON_PHRASES.put(Integer.valueOf(phrase.substring(0, 3)), phrase.substring(4));
		}
	}

	private final SpiderConfig mConfig;
	private final HttpClient mClient;
	/**
	 * One future per site; putIfAbsent lets only the first thread read robots.txt while the others
	 * join its future.
	 */
	private final Map<String, CompletableFuture<RobotsRules>> mRobots = new ConcurrentHashMap<String, CompletableFuture<RobotsRules>>();
	private final Object mSpeedLock = new Object();
	/**
	 * Next free request start, in System.nanoTime units, shared by every thread through
	 * mSpeedLock.
	 */
	private long mNextStart = System.nanoTime();

	RequestQueue(SpiderConfig config)
	{
		mConfig = config;
		SpiderCrawlConfig crawlConfig = config.getCrawlConfig();
		// HTTP/1.1 and no redirect following, so 3xx responses reach the caller; the connect
		// timeout uses the same seconds as the response timeout.
		HttpClient.Builder builder = HttpClient.newBuilder()
				.version(HttpClient.Version.HTTP_1_1)
				.followRedirects(HttpClient.Redirect.NEVER)
				.connectTimeout(Duration.ofSeconds(crawlConfig.getResponseTimeoutSecs()));
		ProxyConfig proxy = config.getProxyConfig();
		if (proxy.isEnabled())
		{
			builder.proxy(ProxySelector.of(new InetSocketAddress(proxy.getHost(), proxy.getPort())));
		}
		if (crawlConfig.isAllowCookies())
		{
			// One cookie store per client, so cookies carry across every request of the session.
			builder.cookieHandler(new CookieManager());
		}
		mClient = builder.build();
	}

	/**
	 * Answers the request in the calling thread, calling exactly one method of its listener.
	 */
	public void submit(FetchRequest request)
	{
		String url = request.getUrl();
		// With robots.txt ignored, no robots.txt is fetched at all.
		String rule = mConfig.getCrawlConfig().isIgnoreRobotsTxt() ? null : findBlockingRule(url);
		if (rule != null)
		{
			// Blocked URLs go to onFetched with status 0, a response time of 0, and a reason such
			// as "Blocked by robots.txt (Disallow: /shop/)".
			request.getListener().onFetched(FetchResponse.withoutResponse(url, true, FetchResponse.BLOCKED_BY_ROBOTS_TXT + " (" + rule + ")", 0));
		}
		else if (!request.isFetch())
		{
			// An allowed-only answer still uses up a speed slot.
			waitForSpeedLimit();
			request.getListener().onAllowed(FetchResponse.withoutResponse(url, false, "", 0));
		}
		else
		{
			request.getListener().onFetched(fetch(url));
		}
	}

	private String findBlockingRule(String url)
	{
		URI uri;
		try
		{
			uri = URI.create(url);
		}
		catch (IllegalArgumentException e)
		{
			// A URL that does not parse is treated as not blocked.
			return null;
		}
		// Keyed by scheme and authority, so http and https, or different ports, of one host each
		// read their own robots.txt.
		String site = uri.getScheme() + "://" + uri.getRawAuthority();
		CompletableFuture<RobotsRules> rules = new CompletableFuture<RobotsRules>();
		CompletableFuture<RobotsRules> cached = mRobots.putIfAbsent(site, rules);
		if (cached == null)
		{
			rules.complete(readRobotsTxt(site));
			cached = rules;
		}
		// An empty path is taken as "/", and the query is appended so rules can match it.
		String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
		return cached.join().findBlockingRule(uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
	}

	private RobotsRules readRobotsTxt(String site)
	{
		FetchResponse response = fetch(site + "/robots.txt");
		// Any non-2xx answer, including status 0 for a failed connection or an unfollowed
		// redirect, allows everything.
		if (response.getStatusCode() < 200 || response.getStatusCode() >= 300)
		{
			logger.debug("No robots.txt for " + site + ": " + response.getStatusCode() + " " + response.getReason());
			return RobotsRules.ALLOW_ALL;
		}
		String userAgent = mConfig.getSettings().mUserAgentConfig.getUserAgent();
		int slash = userAgent.indexOf('/');
		// The product token is the user-agent up to its first "/", trimmed: "X/2.1" gives "X".
		String productToken = (slash == -1 ? userAgent : userAgent.substring(0, slash)).trim();
		return RobotsRules.parse(new String(response.getContent(), StandardCharsets.UTF_8), productToken);
	}

	private FetchResponse fetch(String url)
	{
		FetchResponse response = fetchOnce(url);
		// Up to getServerErrorRetries extra attempts while the status is 500 or more; failures
		// with status 0 are not retried. With 2 retries and three 503s, three requests are sent
		// and the last 503 is returned.
		for (int retry = 0; retry < mConfig.getCrawlConfig().getServerErrorRetries() && response.getStatusCode() >= 500; retry++)
		{
			logger.debug("Retrying " + url + " after " + response.getStatusCode());
			response = fetchOnce(url);
		}
		return response;
	}

	private FetchResponse fetchOnce(String url)
	{
		// The wait is made per attempt, so retries are spaced too.
		waitForSpeedLimit();
		long start = System.currentTimeMillis();
		try
		{
			HttpResponse<byte[]> response = mClient.send(buildRequest(url), HttpResponse.BodyHandlers.ofByteArray());
			HeaderMap headers = new HeaderMap();
			response.headers().map().forEach((name, values) -> values.forEach(value -> headers.add(name, value)));
			byte[] content = response.body();
			// The request asks for gzip and the client does not decode it, so a gzip
			// Content-Encoding is unpacked here.
			if ("gzip".equalsIgnoreCase(headers.getLastValue("Content-Encoding").trim()))
			{
				content = new GZIPInputStream(new ByteArrayInputStream(content)).readAllBytes();
			}
			// Codes missing from the table get an empty status message.
			return new FetchResponse(url, false, "", response.statusCode(),
					REASON_PHRASES.getOrDefault(response.statusCode(), ""), headers, content, System.currentTimeMillis() - start);
		}
		catch (IOException | IllegalArgumentException e)
		{
			logger.debug("Failed to fetch " + url, e);
			// Falls back to the exception's class name when it has no message.
			String reason = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
			return FetchResponse.withoutResponse(url, false, reason, System.currentTimeMillis() - start);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so the crawl thread can still see it.
			Thread.currentThread().interrupt();
			return FetchResponse.withoutResponse(url, false, "Interrupted", System.currentTimeMillis() - start);
		}
	}

	private HttpRequest buildRequest(String url)
	{
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url))
				.timeout(Duration.ofSeconds(mConfig.getCrawlConfig().getResponseTimeoutSecs()))
				.header("User-Agent", mConfig.getSettings().mUserAgentConfig.getUserAgent())
				.header("Accept-Encoding", "gzip");
		AcceptLanguageHeaderConfig acceptLanguage = mConfig.getAcceptLanguageHeaderConfig();
		if (acceptLanguage.isEnabled())
		{
			builder.header("Accept-Language", acceptLanguage.getValue());
		}
		return builder.GET().build();
	}

	/**
	 * With the speed limit on, spaces request starts 1/max-requests-per-second apart across all
	 * threads, by giving each caller the next free start time and sleeping until then.
	 */
	private void waitForSpeedLimit()
	{
		SpiderPerformanceConfig performance = mConfig.getSettings().mPerformanceConfig;
		if (!performance.isLimitRequestsPerSecond())
		{
			return;
		}
		long wait;
		synchronized (mSpeedLock)
		{
			long now = System.nanoTime();
			// After an idle spell mNextStart lies in the past and start is now, so idle time
			// builds up no burst of immediate starts.
			long start = Math.max(now, mNextStart);
			// Example: 4 requests per second spaces starts 250,000,000 ns apart; three threads
			// arriving together wait 0, 250 and 500 ms.
			mNextStart = start + (long) (TimeUnit.SECONDS.toNanos(1) / performance.getMaxRequestsPerSecond());
			wait = start - now;
		}
		try
		{
			// Sleeping outside the lock lets other threads reserve their slots meanwhile; a zero
			// wait returns at once.
			TimeUnit.NANOSECONDS.sleep(wait);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
