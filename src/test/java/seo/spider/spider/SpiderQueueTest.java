package seo.spider.spider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import seo.spider.TestSite;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Crawls the small site in src/test/resources/site through SpiderQueue, as the UI drives it.
 */
class SpiderQueueTest
{
	private static HttpServer server;
	private static String base;
	private static final Queue<String> requested = new ConcurrentLinkedQueue<String>();
	private static volatile CountDownLatch gate = new CountDownLatch(0);
	/** The only path the gate holds, or null for all. */
	private static volatile String gatedPath;

	private final RecordingObserver observer = new RecordingObserver();
	private SpiderQueue queue;

	@BeforeAll
	static void startServer() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", SpiderQueueTest::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopServer()
	{
		gate.countDown();
		server.stop(0);
	}

	@BeforeEach
	void startQueue()
	{
		requested.clear();
		gatedPath = null;
		queue = new SpiderQueue();
		queue.start();
	}

	@AfterEach
	void stopQueue()
	{
		gate.countDown();
		queue.shutdown();
	}

	@Test
	void renderModeCrawlFindsTheSameSite() throws InterruptedException
	{
		Map<String, Integer> textMode = statusCodes(crawl(new SpiderConfig()));
		SpiderConfig config = new SpiderConfig();
		config.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER);
		config.getCrawlConfig().setAjaxTimeout(100);

		assertEquals(textMode, statusCodes(crawl(config)));
	}

	@Test
	void stopEndsTheCrawlWhichCanStillBeSaved(@TempDir File dir) throws InterruptedException
	{
		gate = new CountDownLatch(1);
		CrawlResults stopped = new CrawlResults(new SpiderConfig());
		submit(stopped, new SpiderConfig());
		observer.await("start");

		queue.stop();
		observer.await("progress");
		queue.save(new File(dir, "stopped.seospider"));
		observer.await("saved");
		assertTrue(new File(dir, "stopped.seospider").isFile());
		gate.countDown();

		// Only an idle spider accepts a new crawl.
		CrawlResults next = new CrawlResults(new SpiderConfig());
		submit(next, new SpiderConfig());
		assertFalse(observer.await("start").contains("finished"));
		observer.await("finished");
		assertEquals(0, stopped.size());
		assertEquals(12, next.size());
	}

	@Test
	void aPageShownOnlyInAnIframeIsCrawledWhileCrawlFramesIsOn() throws Exception
	{
		TestSite site = new TestSite("/frames");
		try
		{
			SpiderConfig config = new SpiderConfig();
			assertNotNull(site.crawl(queue, config, new GoogleServices()).getUrl(site.base + "/framed.html"));

			config.getCrawlConfig().setCrawlFrames(false);
			assertNull(site.crawl(queue, config, new GoogleServices()).getUrl(site.base + "/framed.html"));
		}
		finally
		{
			site.stop();
		}
	}

	@Test
	void depthLimitStopsAtTheLimit() throws InterruptedException
	{
		SpiderConfig config = new SpiderConfig();
		config.getCrawlConfig().setSearchDepthLimitEnabled(true);
		config.getCrawlConfig().setSearchDepthLimit(1);

		CrawlResults results = crawl(config);

		List<String> expected = new ArrayList<String>();
		for (String page : List.of("/index.html", "/page1.html", "/page2.html", "/old", "/missing.html", "/private.html",
				"/style.css", "/app.js", "/logo.png"))
		{
			expected.add(base + page);
		}
		assertEquals(expected.stream().sorted().toList(), statusCodes(results).keySet().stream().sorted().toList());
	}

	@Test
	void totalLimitCapsTheCrawl() throws InterruptedException
	{
		SpiderConfig config = new SpiderConfig();
		config.getCrawlConfig().setSearchTotalLimitEnabled(true);
		config.getCrawlConfig().setSearchTotalLimit(4);

		CrawlResults results = crawl(config);

		assertEquals(4, results.size());
		assertNotNull(results.getUrl(base + "/index.html"));
	}

	@Test
	void unfinishedSavedCrawlOpensPausedAndResumesToTheFullResult(@TempDir File dir) throws InterruptedException
	{
		Map<String, String> full = searchResults(crawl(searchConfig()));
		requested.clear();
		// The server answers one request at a time, so holding this page holds the rest of the crawl.
		gatedPath = "/deeper.html";
		gate = new CountDownLatch(1);
		submit(new CrawlResults(new SpiderConfig()), searchConfig());
		observer.await("start");
		for (int waited = 0; !requested.contains(gatedPath); waited++)
		{
			assertTrue(waited < 2000, "no request for " + gatedPath);
			Thread.sleep(10);
		}
		queue.pause();
		File file = new File(dir, "unfinished.seospider");
		queue.save(file);
		observer.await("saved");
		gate.countDown();
		queue.stop();

		// The search rows come back from the file, not from this configuration.
		CrawlResults loaded = new CrawlResults(new SpiderConfig());
		queue.readFromDisk(new SpiderReadFromDiskData(file, loaded, new SpiderConfig(), observer, new GoogleServices()));
		observer.await("loaded");
		queue.resume();
		observer.await("unfinished");
		assertNotNull(loaded.getUrl(base + "/index.html"));
		assertNull(loaded.getUrl(base + "/deepest.html"));
		requested.clear();
		queue.resume();
		assertFalse(observer.await("start").contains("finished"));
		observer.await("finished");

		assertEquals(full, searchResults(loaded));
		assertFalse(requested.contains("/index.html"));
	}

	/** Row 0 finds pages containing "Deepest", row 1 pages not containing "Home", row 2 is not set. */
	private static SpiderConfig searchConfig()
	{
		SpiderConfig config = new SpiderConfig();
		config.getCustomSearchConfig().setRow(0, "Deepest", true);
		config.getCustomSearchConfig().setRow(1, "Home", false);
		return config;
	}

	private static Map<String, String> searchResults(CrawlResults results)
	{
		Map<String, String> found = new HashMap<String, String>();
		for (SpiderURL url : results.getUrls())
		{
			found.put(url.getUrl(), url.getStatusCode() + " " + url.getCustomSearchResults());
		}
		return found;
	}

	private CrawlResults crawl(SpiderConfig config) throws InterruptedException
	{
		CrawlResults results = new CrawlResults(new SpiderConfig());
		submit(results, config);
		observer.await("start");
		assertTrue(observer.await("finished").contains("progress"));
		return results;
	}

	private void submit(CrawlResults results, SpiderConfig config)
	{
		queue.submit(new CrawlTask(results, config, new ArrayList<String>(List.of(base + "/index.html")), observer,
				new GoogleServices()));
	}

	private static Map<String, Integer> statusCodes(CrawlResults results)
	{
		Map<String, Integer> codes = new HashMap<String, Integer>();
		for (SpiderURL url : results.getUrls())
		{
			codes.put(url.getUrl(), url.getStatusCode());
		}
		return codes;
	}

	private static void serve(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		requested.add(path);
		try
		{
			if (gatedPath == null || gatedPath.equals(path))
			{
				gate.await();
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		if (path.equals("/old"))
		{
			exchange.getResponseHeaders().add("Location", base + "/page3.html");
			exchange.sendResponseHeaders(301, -1);
			exchange.close();
			return;
		}
		try (InputStream in = SpiderQueueTest.class.getResourceAsStream("/site" + path))
		{
			byte[] body = in == null ? "<html><body>Not found</body></html>".getBytes() : in.readAllBytes();
			exchange.getResponseHeaders().add("Content-Type", contentType(path));
			exchange.sendResponseHeaders(in == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static String contentType(String path)
	{
		if (path.endsWith(".css"))
		{
			return "text/css";
		}
		if (path.endsWith(".js"))
		{
			return "application/javascript";
		}
		if (path.endsWith(".png"))
		{
			return "image/png";
		}
		if (path.endsWith(".txt"))
		{
			return "text/plain";
		}
		return "text/html; charset=UTF-8";
	}

	/** Records what the spider reports, in order. */
	private static class RecordingObserver implements SpiderObserver
	{
		private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

		/** Waits for the event and returns the events that came before it. */
		List<String> await(String event) throws InterruptedException
		{
			List<String> before = new ArrayList<String>();
			while (true)
			{
				String next = events.poll(20, TimeUnit.SECONDS);
				assertNotNull(next, "no '" + event + "' after " + before);
				if (next.equals(event))
				{
					return before;
				}
				before.add(next);
			}
		}

		@Override
		public void onProgress(SpiderProgress progress)
		{
			events.add("progress");
		}

		@Override
		public void onPerformance(SpiderPerformance performance)
		{
		}

		@Override
		public void onStart()
		{
			events.add("start");
		}

		@Override
		public void onIdle()
		{
			events.add("idle");
		}

		@Override
		public void onNoData()
		{
			events.add("noData");
		}

		@Override
		public void onFinished(FinishedEvent event)
		{
			events.add(event.isFinished() ? "finished" : "unfinished");
		}

		@Override
		public void onError(ErrorEvent event)
		{
			events.add("error " + event.getMessage());
		}

		@Override
		public void onSaved(SavedEvent event)
		{
			events.add("saved");
		}

		@Override
		public void onLoaded(LoadedEvent event)
		{
			events.add("loaded");
		}

		@Override
		public void onWarning(WarningEvent event)
		{
		}

		@Override
		public void onStatus(SpiderStateUpdate update)
		{
		}

		@Override
		public void onFlag(boolean flag)
		{
		}

		@Override
		public void onUiProgress(Progress progress)
		{
		}

		@Override
		public void onMessage(String key, String message)
		{
		}
	}
}
