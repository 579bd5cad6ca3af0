/*
 * Tests how crawled URLs land in the SEO elements' filters and chart data. One test crawls a local
 * site served from the test resources, using a SpiderQueue and an observer that unblocks the test
 * on onFinished. The other tests build CrawlResults by hand, adding, replacing and removing URLs
 * to check that filter lists and chart counts follow. Elements and filters are looked up by name,
 * and lists are read back through column 0.
 */
package seo.spider.seoelements;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.results.ResponseTimeStats;
import seo.spider.results.SpiderURLList;
import seo.spider.spider.CrawlTask;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderQueue;
import seo.spider.ui.ChartDataItem;

/**
 * Crawls the small site in src/test/resources/elements and reads the SEO elements' filters.
 */
class SeoElementsTest
{
	private static HttpServer server;
	private static String base;

	@BeforeAll
	static void startServer() throws IOException
	{
		// Port 0 lets the system pick a free port, which base then records.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", SeoElementsTest::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopServer()
	{
		server.stop(0);
	}

	@Test
	void crawlPutsEachUrlInItsFilters() throws InterruptedException
	{
		CrawlResults results = crawl();

		assertEquals(Set.of(base + "/notitle.html"), set(list(results, "Page Titles", "Missing")));
		assertEquals(Set.of(base + "/dup1.html", base + "/dup2.html"), set(list(results, "Page Titles", "Duplicate")));
		assertEquals(Set.of(base + "/long.html"), set(list(results, "Meta Description", "Over Max Characters")));
		assertEquals(Set.of(base + "/long.html"), set(list(results, "Meta Description", "Over Max Pixels")));
		assertEquals(Set.of(base + "/plain.png"), set(list(results, "Images", "Missing Alt Text")));
		assertEquals(Set.of(base + "/missing.html"), set(list(results, "Response Codes", "Client Error (4xx)")));
		assertEquals(Set.of(base + "/nofollow.html"), set(list(results, "Directives", "Nofollow")));
		// hidden.html is not in any list, not even "All" of "Response Codes".
		assertFalse(set(list(results, "Response Codes", "All")).contains(base + "/hidden.html"));

		List<String> arrival = results.getUrls().stream().map(SpiderURL::getUrl).collect(Collectors.toList());
		// The "All" list keeps the same order as the results' URL list.
		assertEquals(arrival, addresses(list(results, "Response Codes", "All")));

		// The "Duplicate" chart item counts both pages and is included, while the "All" item is
		// not.
		ChartDataItem duplicate = item(results, "Page Titles", "Duplicate");
		assertEquals(2, duplicate.getCount());
		assertTrue(duplicate.isIncluded());
		assertFalse(item(results, "Page Titles", "All").isIncluded());
	}

	@Test
	void listsFollowRemovedAndReplacedUrls()
	{
		CrawlResults results = new CrawlResults(new SpiderConfig());
		results.addUrl(page("/a", "Shared title of two pages on the site"));
		results.addUrl(page("/b", ""));
		results.addUrl(page("/c", "Shared title of two pages on the site"));
		// Taken before the removal and read again after it, so the same item object shows the new
		// count.
		ChartDataItem duplicate = item(results, "Page Titles", "Duplicate");
		assertEquals(List.of("/a", "/c"), addresses(list(results, "Page Titles", "Duplicate")));

		// With /c removed, /a is the only URL with that title left, so nothing counts as a
		// duplicate.
		results.getStore().apply(List.of("/c"));
		assertEquals(0, duplicate.getCount());

		// Replaces the empty-titled /b, so /b leaves "Missing" and joins /a under "Duplicate"
		// while keeping its place in "All".
		results.addUrl(page("/b", "Shared title of two pages on the site"));
		assertEquals(List.of("/a", "/b"), addresses(list(results, "Page Titles", "Duplicate")));
		assertEquals(0, list(results, "Page Titles", "Missing").size());
		assertEquals(List.of("/a", "/b"), addresses(list(results, "Page Titles", "All")));

		results.clear();
		assertEquals(0, list(results, "Page Titles", "All").size());
	}

	@Test
	void chartDataCountsResponseTimesAndDepths()
	{
		CrawlResults results = new CrawlResults(new SpiderConfig());
		// 400 lands in bucket 0, 1500 and 1900 in bucket 1, and 25000 in the last bucket. Bucket 1
		// thus holds 2 of 4 URLs, or 50%.
		long[] times = {400, 1500, 1900, 25000};
		for (int i = 0; i < times.length; i++)
		{
			SpiderURL url = page("/" + i, "");
			url.setResponseTime(times[i]);
			// Depths 0 to 3 give one URL in each of the first four secondary counts.
			url.setDepth(i);
			results.addUrl(url);
		}
		ResponseTimeStats stats = results.getChartData();

		assertArrayEquals(new int[] {1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1}, stats.getCounts());
		assertEquals(50.0, stats.getPercentage(1));
		assertArrayEquals(new int[] {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0}, stats.getSecondaryCounts());
	}

	private static SpiderURL page(String address, String title)
	{
		SpiderURL url = new SpiderURL(address);
		// Each page is internal, 200 OK and HTML, so it is sorted into the page filters.
		url.setInternal(true);
		url.setStatusCode(200);
		url.setStatus("OK");
		url.setContentType("text/html");
		url.setTitle(title);
		return url;
	}

	private static CrawlResults crawl() throws InterruptedException
	{
		CrawlResults results = new CrawlResults(new SpiderConfig());
		CountDownLatch finished = new CountDownLatch(1);
		// Answers every observer call with null and counts down only on onFinished.
		SpiderObserver observer = (SpiderObserver) Proxy.newProxyInstance(SpiderObserver.class.getClassLoader(),
				new Class<?>[] {SpiderObserver.class}, (proxy, method, args) -> {
					if (method.getName().equals("onFinished"))
					{
						finished.countDown();
					}
					return null;
				});
		SpiderQueue queue = new SpiderQueue();
		queue.start();
		try
		{
			queue.submit(new CrawlTask(results, new SpiderConfig(), new ArrayList<String>(List.of(base + "/index.html")),
					observer, new GoogleServices()));
			// Waits up to 20 seconds; the finally block shuts the queue down even if the wait
			// fails.
			assertTrue(finished.await(20, TimeUnit.SECONDS));
		}
		finally
		{
			queue.shutdown();
		}
		return results;
	}

	private static SeoElement element(CrawlResults results, String name)
	{
		return results.getSeoElements().stream().filter(e -> e.getName().equals(name)).findFirst().get();
	}

	private static int filter(SeoElement element, String filter)
	{
		// Gives -1 if the element has no filter of that name.
		return List.of(element.getFilters()).indexOf(filter);
	}

	private static SpiderURLList list(CrawlResults results, String element, String filter)
	{
		SeoElement seoElement = element(results, element);
		return seoElement.getUrlList(filter(seoElement, filter));
	}

	private static ChartDataItem item(CrawlResults results, String element, String filter)
	{
		SeoElement seoElement = element(results, element);
		return seoElement.getChartItems().get(filter(seoElement, filter));
	}

	private static List<String> addresses(SpiderURLList list)
	{
		List<String> addresses = new ArrayList<String>();
		for (int row = 0; row < list.size(); row++)
		{
			// Column 0 of a list holds the URL's address.
			addresses.add((String) list.getValueAt(row, 0));
		}
		return addresses;
	}

	private static Set<String> set(SpiderURLList list)
	{
		return Set.copyOf(addresses(list));
	}

	private static void serve(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		// Every .png request gets the same image; other paths map into the elements resources.
		String resource = path.endsWith(".png") ? "/site/logo.png" : "/elements" + path;
		try (InputStream in = SeoElementsTest.class.getResourceAsStream(resource))
		{
			// A missing resource gets a small HTML body and a 404 status, as the next lines
			// choose.
			byte[] body = in == null ? "<html><body>Not found</body></html>".getBytes() : in.readAllBytes();
			exchange.getResponseHeaders().add("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(in == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
		}
		// Closes the exchange after the body is written, including on a 404.
		exchange.close();
	}
}
