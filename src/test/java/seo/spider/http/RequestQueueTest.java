package seo.spider.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import seo.spider.config.SpiderConfig;

class RequestQueueTest
{
	/**
	 * Field initialisers run in order, so the server is started before base reads its port; JUnit
	 * creates a new instance for each test, giving each test its own server.
	 */
	private final HttpServer server = start();
	private final String base = "http://127.0.0.1:" + server.getAddress().getPort();
	private final SpiderConfig config = new SpiderConfig();
	/**
	 * The lists are synchronized because server handler threads append to them while the test
	 * thread reads them.
	 */
	private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
	private final List<Long> pageTimes = Collections.synchronizedList(new ArrayList<Long>());
	private final Map<String, String> requestHeaders = new ConcurrentHashMap<String, String>();
	private int hits;

	@AfterEach
	void stop()
	{
		server.stop(0);
	}

	@Test
	void robotsTxtOfTheUserAgentsGroupBlocksWithTheRuleAsReason()
	{
		robots("User-agent: *\nDisallow: /\n\nUser-agent: testbot\nDisallow: /private/\nAllow: /private/open$\nDisallow: /*.pdf$\n");
		page("/", 200, "text/html", "ok");
		// Only the testbot group can allow /private/open, so the group must be chosen from the
		// product token "TestBot", with the case ignored.
		config.getSettings().mUserAgentConfig.setUserAgent("TestBot/1.0 (+http://example.com)");
		RequestQueue queue = RequestQueueFactory.create(config);

		FetchResponse blocked = fetch(queue, "/private/page");
		assertTrue(blocked.isBlocked());
		// The block reason names the rule that matched.
		assertEquals("Blocked by robots.txt (Disallow: /private/)", blocked.getReason());
		assertTrue(fetch(queue, "/private/open2").isBlocked());
		assertTrue(fetch(queue, "/doc.pdf").isBlocked());
		assertEquals(200, fetch(queue, "/private/open").getStatusCode());
		// robots.txt is requested once across four fetches, so the queue reuses the parsed file.
		assertEquals(1, paths.stream().filter("/robots.txt"::equals).count());

		Recorder allowed = new Recorder();
		// With false as the second argument, only robots.txt is checked: the listener gets
		// onAllowed and the server never sees /other.
		queue.submit(new FetchRequest(base + "/other", false, allowed));
		assertEquals("allowed", allowed.kind);
		assertFalse(paths.contains("/other"));

		// The setting is read at fetch time, so changing it unblocks the path on the same queue.
		config.getCrawlConfig().setIgnoreRobotsTxt(true);
		assertEquals(200, fetch(queue, "/private/page").getStatusCode());
	}

	@Test
	void sendsAcceptLanguageAndGunzips() throws IOException
	{
		ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
		try (OutputStream out = new GZIPOutputStream(gzipped))
		{
			out.write("<p>zipped</p>".getBytes(StandardCharsets.UTF_8));
		}
		server.createContext("/", exchange -> {
			// Header names are lowercased so the lookup below does not depend on the case the
			// server delivers.
			exchange.getRequestHeaders().forEach((name, values) -> requestHeaders.put(name.toLowerCase(), values.get(0)));
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			reply(exchange, 200, gzipped.toByteArray());
		});
		config.getAcceptLanguageHeaderConfig().setEnabled(true);
		config.getAcceptLanguageHeaderConfig().setValue("fr-FR");

		FetchResponse response = fetch(RequestQueueFactory.create(config), "/page");

		assertEquals("fr-FR", requestHeaders.get("accept-language"));
		assertEquals("<p>zipped</p>", new String(response.getContent(), StandardCharsets.UTF_8));
	}

	@Test
	void retriesServerErrors()
	{
		// The first hit answers 503 and later hits answer 200; with one retry, the queue sees 200
		// after exactly two hits.
		server.createContext("/flaky", exchange -> reply(exchange, ++hits == 1 ? 503 : 200, new byte[0]));
		config.getCrawlConfig().setServerErrorRetries(1);

		FetchResponse response = fetch(RequestQueueFactory.create(config), "/flaky");

		assertEquals(200, response.getStatusCode());
		assertEquals(2, hits);
	}

	@Test
	void returnsRedirectsWithoutFollowingThem()
	{
		server.createContext("/old", exchange -> {
			exchange.getResponseHeaders().add("Location", "/new");
			reply(exchange, 301, new byte[0]);
		});

		FetchResponse response = fetch(RequestQueueFactory.create(config), "/old");

		assertEquals(301, response.getStatusCode());
		assertEquals("Moved Permanently", response.getStatusMessage());
		// The redirect target is read from the response headers, and the absence of /new in the
		// recorded paths shows it was not followed.
		assertEquals("/new", response.getHeaders().getLastValue("location"));
		assertFalse(paths.contains("/new"));
	}

	@Test
	void connectionFailureGivesStatusZeroWithReason()
	{
		// With the server stopped the connection fails, and the queue reports status 0 with a
		// non-empty reason instead of throwing.
		server.stop(0);

		FetchResponse response = fetch(RequestQueueFactory.create(config), "/page");

		assertEquals(0, response.getStatusCode());
		assertFalse(response.getReason().isEmpty());
	}

	@Test
	void speedLimitSpacesRequestStartsAcrossThreads() throws InterruptedException
	{
		page("/", 200, "text/plain", "ok");
		config.getSettings().mPerformanceConfig.setLimitRequestsPerSecond(true);
		// 10 requests per second means one request start every 100 ms; the checks below accept
		// gaps of 80 ms or more.
		config.getSettings().mPerformanceConfig.setMaxRequestsPerSecond(10);
		config.getCrawlConfig().setIgnoreRobotsTxt(true);
		RequestQueue queue = RequestQueueFactory.create(config);
		// The warm-up fetch is excluded from timing by clearing pageTimes, and robots.txt replies
		// are never timed.
		fetch(queue, "/warm-up");
		pageTimes.clear();

		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < 4; i++)
		{
			// Four threads submit at once, so any spacing between requests has to come from the
			// queue.
			Thread thread = new Thread(() -> fetch(queue, "/page"));
			thread.start();
			threads.add(thread);
		}
		for (Thread thread : threads)
		{
			thread.join();
		}

		// The times are sorted into arrival order, and each adjacent pair must be at least 80 ms
		// apart.
		List<Long> times = new ArrayList<Long>(pageTimes);
		Collections.sort(times);
		assertEquals(4, times.size());
		for (int i = 1; i < times.size(); i++)
		{
			assertTrue(times.get(i) - times.get(i - 1) >= 80, "gap " + (times.get(i) - times.get(i - 1)) + " ms");
		}
	}

	/**
	 * Passes true to ask for a real fetch, and fails unless onFetched ran exactly once before
	 * submit returned, since a second call sets kind to "twice".
	 */
	private FetchResponse fetch(RequestQueue queue, String path)
	{
		Recorder recorder = new Recorder();
		queue.submit(new FetchRequest(base + path, true, recorder));
		assertEquals("fetched", recorder.kind);
		return recorder.response;
	}

	private void robots(String text)
	{
		page("/robots.txt", 200, "text/plain", text);
	}

	private void page(String context, int status, String type, String body)
	{
		server.createContext(context, exchange -> {
			exchange.getResponseHeaders().add("Content-Type", type);
			reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
		});
	}

	private HttpServer start()
	{
		try
		{
			// Port 0 picks a free port, and a backlog of 0 uses the system default.
			HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			httpServer.start();
			return httpServer;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void reply(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		paths.add(path);
		if (!path.equals("/robots.txt"))
		{
			// Milliseconds are taken from nanoTime, which is monotonic, so wall-clock changes do
			// not distort the gaps.
			pageTimes.add(System.nanoTime() / 1_000_000);
		}
		// For HttpExchange, -1 means no body is sent; 0 would mean a chunked body of unknown
		// length.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static class Recorder implements FetchListener
	{
		String kind;
		FetchResponse response;

		@Override
		public void onAllowed(FetchResponse fetchResponse)
		{
			kind = "allowed";
			response = fetchResponse;
		}

		@Override
		public void onFetched(FetchResponse fetchResponse)
		{
			// A second onFetched marks the recorder "twice" so the check in fetch fails.
			kind = kind == null ? "fetched" : "twice";
			response = fetchResponse;
		}
	}
}
