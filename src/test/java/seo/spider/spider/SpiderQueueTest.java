/*
 * Runs whole crawls of the TestSite fixture through a fresh SpiderQueue per test, and checks both
 * the results and the order of observer events. Events go to a RecordingObserver, whose await
 * blocks until a named event arrives and returns the events that came before it, so a test can
 * assert what happened between two points. The site is shared by all tests. Each test resets the
 * site's request log and gated path, and tests that hold a page use the site's gate latch to
 * freeze the crawl part way. Calls follow submit, await "start", then stop, pause, save or resume.
 */
package seo.spider.spider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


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
	/**
	 * Started once for all tests; "/old" answers 301 with page3.html as its target.
	 */
	private static TestSite site;
	private static String base;

	private final RecordingObserver observer = new RecordingObserver();
	private SpiderQueue queue;

	@BeforeAll
	static void startServer() throws IOException
	{
		site = new TestSite("/site").redirect("/old", 301, "/page3.html");
		base = site.base;
	}

	@AfterAll
	static void stopServer()
	{
		// Counts the gate down first, so no request waiting on it is left blocked when the server
		// stops.
		site.gate.countDown();
		site.stop();
	}

	@BeforeEach
	void startQueue()
	{
		// The request log and gated path are static site state, so a hold set by one test would
		// otherwise carry into the next.
		site.requested.clear();
		site.gatedPath = null;
		queue = new SpiderQueue();
		queue.start();
	}

	@AfterEach
	void stopQueue()
	{
		// Releases any held request before shutdown, since a test that fails with the gate closed
		// would otherwise leave it closed.
		site.gate.countDown();
		queue.shutdown();
	}

	@Test
	void renderModeCrawlFindsTheSameSite() throws InterruptedException
	{
		// The default text-mode crawl gives the reference map of URL to status code; the
		// render-mode crawl, with a 100 ms AJAX timeout, must produce the identical map.
		Map<String, Integer> textMode = statusCodes(crawl(new SpiderConfig()));
		SpiderConfig config = new SpiderConfig();
		config.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER);
		config.getCrawlConfig().setAjaxTimeout(100);

		assertEquals(textMode, statusCodes(crawl(config)));
	}

	@Test
	void stopEndsTheCrawlWhichCanStillBeSaved(@TempDir File dir) throws InterruptedException
	{
		// A new one-count latch closes the gate, so requests that wait on it are held while the
		// crawl is stopped.
		site.gate = new CountDownLatch(1);
		CrawlResults stopped = new CrawlResults(new SpiderConfig());
		submit(stopped, new SpiderConfig());
		observer.await("start");

		// After stop, the test waits for a progress event, then saves; await fails the test if
		// "saved" does not arrive within 20 seconds.
		queue.stop();
		observer.await("progress");
		queue.save(new File(dir, "stopped.seospider"));
		observer.await("saved");
		assertTrue(new File(dir, "stopped.seospider").isFile());
		site.gate.countDown();

		// Only an idle spider accepts a new crawl.
		CrawlResults next = new CrawlResults(new SpiderConfig());
		submit(next, new SpiderConfig());
		// await returns the events since the previous await, so no "finished" among them means the
		// stopped crawl never reported itself finished.
		assertFalse(observer.await("start").contains("finished"));
		observer.await("finished");
		// The stopped crawl recorded no URLs, while a complete crawl of the site yields 12.
		assertEquals(0, stopped.size());
		assertEquals(12, next.size());
	}

	@Test
	void aPageShownOnlyInAnIframeIsCrawledWhileCrawlFramesIsOn() throws Exception
	{
		TestSite frames = new TestSite("/frames");
		try
		{
			SpiderConfig config = new SpiderConfig();
			// With the default settings framed.html is expected among the results; turning crawl
			// frames off on the same config must leave it out.
			assertNotNull(frames.crawl(queue, config, new GoogleServices()).getUrl(frames.base + "/framed.html"));

			config.getCrawlConfig().setCrawlFrames(false);
			assertNull(frames.crawl(queue, config, new GoogleServices()).getUrl(frames.base + "/framed.html"));
		}
		finally
		{
			// Stopped in finally, so a failed assertion does not leave the second server running.
			frames.stop();
		}
	}

	@Test
	void depthLimitStopsAtTheLimit() throws InterruptedException
	{
		SpiderConfig config = new SpiderConfig();
		config.getCrawlConfig().setSearchDepthLimitEnabled(true);
		// With a limit of 1, the expected set is the start page plus everything it references
		// directly. That includes /old itself but not its redirect target page3.html, nor
		// deeper.html or deepest.html.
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
		// Exactly four URLs are expected, and the start page must be one of them.
		config.getCrawlConfig().setSearchTotalLimit(4);

		CrawlResults results = crawl(config);

		assertEquals(4, results.size());
		assertNotNull(results.getUrl(base + "/index.html"));
	}

	@Test
	void unfinishedSavedCrawlOpensPausedAndResumesToTheFullResult(@TempDir File dir) throws InterruptedException
	{
		// The full crawl with the search rows is the reference, as URL to "status searchResults".
		Map<String, String> full = searchResults(crawl(searchConfig()));
		site.requested.clear();
		// The server answers one request at a time, so holding this page holds the rest of the crawl.
		site.gatedPath = "/deeper.html";
		site.gate = new CountDownLatch(1);
		submit(new CrawlResults(new SpiderConfig()), searchConfig());
		observer.await("start");
		// Polls every 10 ms for up to 2000 tries, about 20 seconds, until the gated page has been
		// requested, so the pause below lands while that request is held.
		for (int waited = 0; !site.requested.containsKey(site.gatedPath); waited++)
		{
			assertTrue(waited < 2000, "no request for " + site.gatedPath);
			Thread.sleep(10);
		}
		// Pause, then save while the page is still held, so the file holds an unfinished crawl;
		// only then is the gate opened and the queue stopped.
		queue.pause();
		File file = new File(dir, "unfinished.seospider");
		queue.save(file);
		observer.await("saved");
		site.gate.countDown();
		queue.stop();

		// The search rows come back from the file, not from this configuration.
		CrawlResults loaded = new CrawlResults(new SpiderConfig());
		// Loads into a new result set; the test expects "loaded", then a first resume that reports
		// "unfinished" instead of crawling on.
		queue.readFromDisk(new SpiderReadFromDiskData(file, loaded, new SpiderConfig(), observer, new GoogleServices()));
		observer.await("loaded");
		queue.resume();
		observer.await("unfinished");
		// At this point the loaded results hold the start page but not deepest.html.
		assertNotNull(loaded.getUrl(base + "/index.html"));
		assertNull(loaded.getUrl(base + "/deepest.html"));
		site.requested.clear();
		// The request log was cleared first, so the final assertion shows the second resume
		// carries on without fetching index.html again.
		queue.resume();
		assertFalse(observer.await("start").contains("finished"));
		observer.await("finished");

		assertEquals(full, searchResults(loaded));
		assertFalse(site.requested.containsKey("/index.html"));
	}

	/** Row 0 finds pages containing "Deepest", row 1 pages not containing "Home", row 2 is not set. */
	private static SpiderConfig searchConfig()
	{
		SpiderConfig config = new SpiderConfig();
		config.getCustomSearchConfig().setRow(0, "Deepest", true);
		config.getCustomSearchConfig().setRow(1, "Home", false);
		return config;
	}

	/**
	 * Joins each URL's status code and custom-search results with a space, so two crawls compare
	 * in a single equals.
	 */
	private static Map<String, String> searchResults(CrawlResults results)
	{
		Map<String, String> found = new HashMap<String, String>();
		for (SpiderURL url : results.getUrls())
		{
			found.put(url.getUrl(), url.getStatusCode() + " " + url.getCustomSearchResults());
		}
		return found;
	}

	/**
	 * The queue fills the given results; at least one progress event must come between "start" and
	 * "finished".
	 */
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
		// Seeds each task with the single start URL in a mutable list and reports to the shared
		// observer.
		queue.submit(new CrawlTask(results, config, new ArrayList<String>(List.of(base + "/index.html")), observer,
				new GoogleServices()));
	}

	/**
	 * Keyed by URL, so the order in which pages were crawled does not affect the comparison.
	 */
	private static Map<String, Integer> statusCodes(CrawlResults results)
	{
		Map<String, Integer> codes = new HashMap<String, Integer>();
		for (SpiderURL url : results.getUrls())
		{
			codes.put(url.getUrl(), url.getStatusCode());
		}
		return codes;
	}

	/** Records what the spider reports, in order. */
	private static class RecordingObserver implements SpiderObserver
	{
		/**
		 * Unbounded and thread-safe: spider threads add events while the test thread polls them.
		 */
		private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

		/** Waits for the event and returns the events that came before it. */
		List<String> await(String event) throws InterruptedException
		{
			List<String> before = new ArrayList<String>();
			while (true)
			{
				// Each wait for one event gives up after 20 seconds, and the null then fails the
				// test with the events seen so far. Events before the match are consumed and are
				// not seen by later awaits.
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
			// Finished events map to two names, so tests can tell a completed crawl from one that
			// ended unfinished.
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
