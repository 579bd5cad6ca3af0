/*
 * Integration tests that crawl a small local site while Google Analytics and Search Console are
 * connected to local servers from GoogleStandIns, then check the metrics that reach the crawl
 * results. start points user.home at a temp directory and starts the site, the Google servers and
 * a SpiderQueue; stop shuts them down and restores the properties, so each test begins with no
 * stored accounts. Each test connects the services it needs, crawls through crawl, waits with
 * awaitTrue for the data that arrives asynchronously, and compares rows read from a named SEO
 * element. Other tests cover saving and reloading a crawl, the not-matched report, refused tokens,
 * server errors and credential storage.
 */
package seo.spider.google;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.TestSite;
import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.SearchConsoleService;
import seo.spider.google.service.GoogleEndpoints;
import seo.spider.google.service.GoogleServices;
import seo.spider.google.standin.GoogleStandIns;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaders;
import seo.spider.googleanalytics.catalog.ColumnCatalog;
import seo.spider.reports.ReportError;
import seo.spider.reports.ReportListener;
import seo.spider.reports.ReportService;
import seo.spider.reports.ResultsReport;
import seo.spider.results.CrawlResults;
import seo.spider.results.SpiderURLList;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElements;
import seo.spider.spider.SpiderQueue;
import seo.spider.spider.SpiderReadFromDiskData;
import seo.spider.spider.SpiderStateUpdate;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

/**
 * Crawls the site in src/test/resources/site with Google Analytics and Search Console connected through the
 * sign-in and API stand-ins on 127.0.0.1, whose data file gives per-day values (30 days by default).
 */
class GoogleDataTest
{
	private static final int DAYS = 30;

	@TempDir
	File home;
	private String oldHome;
	private TestSite site;
	private String base;
	private GoogleStandIns standIns;
	private SpiderQueue queue;

	@BeforeEach
	void start() throws IOException
	{
		oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		site = new TestSite("/site");
		base = site.base;
		// The site is started first because its base address is passed here.
		standIns = new GoogleStandIns(0, GoogleStandIns.class.getResourceAsStream("google-standin-data.txt"), List.of(base + "/"));
		System.setProperty(GoogleEndpoints.SERVER_PROPERTY, standIns.getUrl());
		// The queue started here is shut down in stop; every crawl, save and load in these tests
		// goes through it.
		queue = new SpiderQueue();
		queue.start();
	}

	@AfterEach
	void stop()
	{
		// Teardown runs in the reverse order of start: queue, Google servers, site, then the
		// properties.
		queue.shutdown();
		standIns.stop();
		site.stop();
		System.clearProperty(GoogleEndpoints.SERVER_PROPERTY);
		System.setProperty("user.home", oldHome);
	}

	@Test
	void analyticsMetricsFillTheAnalyticsElementInBatches() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		GAColumnHeaders all = new GAColumnHeaders();
		// Adds every header the catalog supports, so every metric batch is requested.
		for (GAColumnHeader header : ColumnCatalog.getInstance().getSupportedHeaders())
		{
			all.addHeader(GAColumnHeader.copyOf(header));
		}
		config.getAnalyticsSettings().setHeaders(all);
		GoogleServices google = new GoogleServices(config);
		// Passing null connects a new account; a stored account is passed by name instead, as in
		// the refused-token test.
		google.getAnalyticsService().connect(null);

		CrawlResults results = crawl(google);
		// Four Analytics URLs are awaited although only three pages are compared; the fourth is
		// retired.html, which the not-matched report shows to be in the Google data but not linked
		// from the site.
		awaitTrue(() -> results.getAnalytics().getUrls().size() == 4 && google.getAnalyticsService().isComplete());

		// Per-day values times 30 days, averages as given; page1 and page2 have no ecommerce row.
		assertEquals(Arrays.asList(base + "/index.html 360 35.25 285.0 900", base + "/page1.html 120 60.0  240",
				base + "/page2.html 60 80.0  150"), rows(results, SeoElements.ANALYTICS, "Sessions", "Bounce Rate", "Transaction Revenue", "Page Views"));
		// 11 session, goal and ecommerce metrics by landing page make two batches, 4 page metrics one.
		assertEquals(all.createIterator().getTotal(), standIns.getApi().getReportQueries().size());
		assertEquals(3, standIns.getApi().getReportQueries().size());
	}

	@Test
	void searchConsoleDataFillsTheSearchConsoleElement() throws Exception
	{
		GoogleServices google = new GoogleServices(new SpiderConfig());
		google.getSearchConsoleService().connect(null);

		CrawlResults results = crawl(google);
		// The three Search Console URLs are index, page1 and retired.html; page2 has none.
		awaitTrue(() -> results.getSearchConsole().size() == 3);

		// page2 has no Search Console row, so its four columns are empty strings and leave four
		// trailing spaces.
		assertEquals(Arrays.asList(base + "/index.html 600 12000 0.05 2.5", base + "/page1.html 90 4500 0.02 7.25", base + "/page2.html    "),
				rows(results, SeoElements.SEARCH_CONSOLE, "Clicks", "Impressions", "CTR", "Position"));
	}

	@Test
	void savedCrawlKeepsTheMetrics(@TempDir File dir) throws Exception
	{
		GoogleServices google = new GoogleServices(new SpiderConfig());
		google.getAnalyticsService().connect(null);
		google.getSearchConsoleService().connect(null);
		CrawlResults results = crawl(google);
		awaitTrue(() -> results.getAnalytics().getUrls().size() == 4 && results.getSearchConsole().size() == 3);
		List<String> analytics = rows(results, SeoElements.ANALYTICS, "Sessions", "Bounce Rate");
		List<String> searchConsole = rows(results, SeoElements.SEARCH_CONSOLE, "Clicks", "Position");

		File file = new File(dir, "crawl.seospider");
		// Save, load and resume are handed to the queue, and each is followed by a wait on its
		// named event so the next step sees its result.
		queue.save(file);
		site.await("saved");
		CrawlResults loaded = new CrawlResults(new SpiderConfig());
		// The crawl is loaded into fresh results with a GoogleServices that is never connected, so
		// the metrics compared below can only come from the file.
		queue.readFromDisk(new SpiderReadFromDiskData(file, loaded, new SpiderConfig(), site, new GoogleServices()));
		site.await("loaded");
		queue.resume();
		site.await("finished");

		assertEquals(analytics, rows(loaded, SeoElements.ANALYTICS, "Sessions", "Bounce Rate"));
		assertEquals(searchConsole, rows(loaded, SeoElements.SEARCH_CONSOLE, "Clicks", "Position"));
		assertEquals(results.getAnalytics().getUrls(), loaded.getAnalytics().getUrls());
		// Every crawled URL is compared with its status code in list order, so the load must also
		// keep the order.
		assertEquals(results.getUrls().stream().map(url -> url.getUrl() + " " + url.getStatusCode()).toList(),
				loaded.getUrls().stream().map(url -> url.getUrl() + " " + url.getStatusCode()).toList());
	}

	@Test
	void notMatchedReportListsAPathTheSiteDoesNotLink(@TempDir File dir) throws Exception
	{
		GoogleServices google = new GoogleServices(new SpiderConfig());
		google.getAnalyticsService().connect(null);
		google.getSearchConsoleService().connect(null);
		CrawlResults results = crawl(google);
		awaitTrue(() -> results.getAnalytics().getUrls().size() == 4 && results.getSearchConsole().size() == 3);
		File file = new File(dir, "ga_gsc_not_matched.csv");
		BlockingQueue<String> outcome = new LinkedBlockingQueue<String>();

		// The listener turns completion or error into a message on a blocking queue, so the test
		// thread can wait for a report written on another thread; progress updates are ignored.
		new ReportService().generateGoogleServiceNotMatched(new ResultsReport(results, file, new ReportListener()
		{
			@Override
			public void onComplete()
			{
				outcome.add("written");
			}

			@Override
			public void onError(ReportError error)
			{
				outcome.add(error.getMessage());
			}

			@Override
			public void onProgress(SpiderStateUpdate update)
			{
			}
		}));

		// poll gives null after 20 seconds, which fails the comparison instead of hanging.
		assertEquals("written", outcome.poll(20, TimeUnit.SECONDS));
		// Quotes are stripped so the comparison does not depend on how the CSV writer quotes
		// fields; retired.html appears under both sources because both Google data sets list it
		// but the crawl never reaches it.
		assertEquals(List.of("GA & GSC Not Matched", "Source,Address", "Google Analytics," + base + "/retired.html",
				"Search Console," + base + "/retired.html"),
				Files.readAllLines(file.toPath()).stream().map(line -> line.replace("\"", "")).toList());
	}

	@Test
	void refusedTokenIsReportedAndConnectingTheAccountAgainSignsInAfresh() throws Exception
	{
		GoogleServices google = new GoogleServices(new SpiderConfig());
		google.getAnalyticsService().connect(null);
		String account = google.getAnalyticsService().getAccountName();
		// From here on the sign-in server refuses tokens, so the Analytics fetch during the crawl
		// fails.
		standIns.getSignIn().setRefusing(true);

		CrawlResults results = crawl(google);

		assertEquals("Google Analytics: Google refused the account's access (Invalid Credentials). Please connect the account again.",
				site.errors.poll(20, TimeUnit.SECONDS));
		// page2 still being present shows the crawl itself completed despite the Analytics error.
		assertNotNull(results.getUrl(base + "/page2.html"));

		standIns.getSignIn().setRefusing(false);
		// Once refusals stop, reconnecting by the stored account name is enough for the next crawl
		// to get all four Analytics URLs.
		google.getAnalyticsService().connect(account);
		CrawlResults next = crawl(google);
		awaitTrue(() -> next.getAnalytics().getUrls().size() == 4);
	}

	@Test
	void serverErrorIsReportedAndTheCrawlFinishes() throws Exception
	{
		GoogleServices google = new GoogleServices(new SpiderConfig());
		google.getSearchConsoleService().connect(null);
		// Every API call now answers 500, so Search Console receives no rows while the crawl still
		// finishes.
		standIns.getApi().setFailure(500);

		CrawlResults results = crawl(google);

		assertEquals("Google Search Console: the API answered 500 Backend Error", site.errors.poll(20, TimeUnit.SECONDS));
		assertNotNull(results.getUrl(base + "/page2.html"));
		assertEquals(0, results.getSearchConsole().size());
	}

	@Test
	void savingAStoredAccountKeepsItsOwnCredential() throws Exception
	{
		SearchConsoleService searchConsole = new GoogleServices(new SpiderConfig()).getSearchConsoleService();
		// Two new accounts are connected; the StoredCredential of "Account 1" is read as the
		// baseline.
		searchConsole.connect(null);
		searchConsole.connect(null);
		File accounts = new File(new File(new ProjectProperties().getDataDir(), "google"), "searchconsole");
		byte[] first = Files.readAllBytes(new File(accounts, "Account 1/StoredCredential").toPath());

		// Reconnecting and saving Account 1 after a second account was connected must leave its
		// credential bytes unchanged.
		searchConsole.connect("Account 1");
		searchConsole.getAccountManager().saveAccount("Account 1", searchConsole.getAccountConfig());

		assertArrayEquals(first, Files.readAllBytes(new File(accounts, "Account 1/StoredCredential").toPath()));
	}

	private CrawlResults crawl(GoogleServices google) throws InterruptedException
	{
		// Every crawl uses a fresh default SpiderConfig; only the GoogleServices carries the
		// Google connection.
		return site.crawl(queue, new SpiderConfig(), google);
	}

	/** Address and the named columns of each row of the element's All filter, internal pages only. */
	private static List<String> rows(CrawlResults results, String element, String... columns)
	{
		// get() throws if no element has that name.
		SeoElement found = results.getSeoElements().stream().filter(e -> e.getName().equals(element)).findFirst().get();
		SpiderURLList list = found.getUrlList(0);
		List<String> rows = new ArrayList<String>();
		for (int row = 0; row < list.size(); row++)
		{
			StringBuilder text = new StringBuilder(String.valueOf(list.getValueAt(row, 0)));
			for (String column : columns)
			{
				// Each named column is located through the column data map, and its index is
				// offset by one to address the table column.
				int index = list.getColumnDataMap().get(column).getIndex() + 1;
				Object value = list.getValueAt(row, index);
				// A null value becomes an empty string, so a missing metric still leaves its
				// separating space, as in the page2 rows.
				text.append(' ').append(value == null ? "" : value);
			}
			// Only rows for the three linked pages are kept, which drops retired.html.
			if (text.toString().matches(".*/(index|page1|page2)\\.html.*"))
			{
				rows.add(text.toString());
			}
		}
		// Natural-order sorting makes the comparison independent of table row order.
		rows.sort(null);
		return rows;
	}

	private void awaitTrue(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 10 ms for up to 2000 attempts, about 20 seconds; the failure message
		// includes whatever errors the site collected.
		for (int waited = 0; !condition.getAsBoolean(); waited++)
		{
			assertTrue(waited < 2000, "no data; errors " + site.errors);
			Thread.sleep(10);
		}
	}
}
