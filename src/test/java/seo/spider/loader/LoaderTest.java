/*
 * Tests UrlListLoader and ManualUrlListLoader, which read URL lists from files of several formats,
 * from pasted text and from sitemaps over HTTP, and report through a UrlListCallback. Recorder
 * logs each callback as text and releases await on onCount or onError. Each test therefore
 * compares the ordered events of one load: start, one url event per accepted address, then a count
 * or an error. Spreadsheets are written to a temp directory at run time, other list files come
 * from test resources, and sitemaps are served by a local JDK HttpServer.
 */
package seo.spider.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.sun.net.httpserver.HttpServer;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import uk.co.mivotor.utils.gridfilewriter.FileWriterFactory;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

class LoaderTest
{
	private static final String ONE = "http://a.example/one";
	private static final String TWO = "http://a.example/two";
	/**
	 * The expected events for a good load list ONE and TWO once each and a count of 2, so invalid
	 * entries and the repeated ONE must be skipped.
	 */
	private static final List<String> LOADED = List.of("start", "url " + ONE, "url " + TWO, "count 2");

	@TempDir
	Path tempDir;

	private final SpiderConfig config = new SpiderConfig();
	private final Recorder recorder = new Recorder();

	@ParameterizedTest
	@ValueSource(strings = {"urls.txt", "urls.csv", "urls.xml", "urls.xls", "urls.xlsx"})
	void loadsEachFileKindSkippingBadAndRepeatedUrls(String name) throws Exception
	{
		// xls and xlsx files are built by writeWorkbook; the other kinds are read from the lists
		// resource folder.
		File file = name.endsWith("xls") || name.endsWith("xlsx") ? writeWorkbook(name) : resource(name);
		UrlListLoader loader = new UrlListLoader(recorder, config);
		loader.loadFile(file, new UrlListReaderConfig("UTF-8", CrawlerMode.TEXT));

		assertEquals(LOADED, recorder.await());
		// After the load ends, getUrls holds the same accepted URLs in the same order.
		assertEquals(List.of(ONE, TWO), loader.getUrls());
	}

	@Test
	void readsWorkbookStringsWithFormattingRuns() throws Exception
	{
		File file = tempDir.resolve("rich.xlsx").toFile();
		try(XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file))
		{
			XSSFFont bold = workbook.createFont();
			bold.setBold(true);
			XSSFRichTextString rich = new XSSFRichTextString(ONE);
			rich.applyFont(0, 7, bold);
			XSSFSheet sheet = workbook.createSheet();
			sheet.createRow(0).createCell(0).setCellValue(rich);
			sheet.createRow(1).createCell(0).setCellValue(TWO);
			workbook.write(out);
		}
		new UrlListLoader(recorder, config).loadFile(file, new UrlListReaderConfig("UTF-8", CrawlerMode.TEXT));

		assertEquals(LOADED, recorder.await());
	}

	@Test
	void unreadableFileEndsWithError()
	{
		// The file does not exist, so the load starts and then ends with a single error naming the
		// file.
		new UrlListLoader(recorder, config).loadFile(tempDir.resolve("missing.txt").toFile(), new UrlListReaderConfig("UTF-8", CrawlerMode.TEXT));

		List<String> events = recorder.await();
		assertEquals(2, events.size());
		assertEquals("start", events.get(0));
		assertTrue(events.get(1).startsWith("error Failed to read file missing.txt"), events.get(1));
	}

	@Test
	void loadsPastedText()
	{
		ManualUrlListLoader loader = new ManualUrlListLoader(recorder, config);
		// Lines end with both \n and \r\n; "rubbish" is not a URL and the final ONE is a repeat,
		// which leaves ONE and TWO.
		loader.loadText(ONE + "\nrubbish\n" + TWO + "\r\n" + ONE);

		assertEquals(LOADED, recorder.await());
		assertEquals(List.of(ONE, TWO), loader.getUrls());
	}

	@Test
	void downloadsSitemapAndSitemapIndex() throws Exception
	{
		List<String> agents = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		byte[] plain = sitemap(ONE);
		// The second sitemap is gzip-compressed, served under a .gz path, and lists TWO before
		// ONE.
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try(OutputStream out = new GZIPOutputStream(gz))
		{
			out.write(sitemap(TWO, ONE));
		}
		// The index points at both sitemaps on the same server, so loading it reads both.
		byte[] index = ("<sitemapindex xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\"><sitemap><loc>" + base
				+ "/one.xml</loc></sitemap><sitemap><loc>" + base + "/two.xml.gz</loc></sitemap></sitemapindex>").getBytes(StandardCharsets.UTF_8);
		for(Object[] page : new Object[][] { { "/one.xml", plain }, { "/two.xml.gz", gz.toByteArray() }, { "/index.xml", index } })
		{
			// Each handler records the User-Agent it received and sends its fixed body with status
			// 200.
			server.createContext((String) page[0], exchange ->
			{
				agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
				byte[] body = (byte[]) page[1];
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
		}
		server.start();
		try
		{
			UrlListLoader sitemapLoader = new UrlListLoader(recorder, config);
			sitemapLoader.loadSitemap(new URL(base + "/one.xml"));
			assertEquals(List.of("start", "url " + ONE, "count 1"), recorder.await());
			assertEquals(config.getSettings().mUserAgentConfig.getUserAgent(), agents.get(0));

			Recorder indexRecorder = new Recorder();
			UrlListLoader indexLoader = new UrlListLoader(indexRecorder, config);
			indexLoader.loadSitemapIndex(new URL(base + "/index.xml"));
			// one.xml gives ONE; two.xml.gz gives TWO and a repeat of ONE, which is dropped, so
			// the count is 2.
			assertEquals(List.of("start", "url " + ONE, "url " + TWO, "count 2"), indexRecorder.await());

			Recorder missingRecorder = new Recorder();
			// No handler exists for /missing.xml, so the server answers 404 and the second event
			// is an error that carries the status.
			new UrlListLoader(missingRecorder, config).loadSitemap(new URL(base + "/missing.xml"));
			assertEquals("error Failed to read sitemap " + base + "/missing.xml: HTTP response 404", missingRecorder.await().get(1));
		}
		finally
		{
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	private File resource(String name) throws Exception
	{
		return new File(getClass().getResource("/lists/" + name).toURI());
	}

	private File writeWorkbook(String name) throws Exception
	{
		File file = tempDir.resolve(name).toFile();
		// Writes a heading row, ONE with a note that is not a URL, TWO, and ONE again; the loader
		// must skip the heading and the note and drop the repeat to match LOADED.
		GridFileWriter writer = FileWriterFactory.createGridFileWriter(file.getPath(), "Urls");
		writer.writeColumnHeadings(List.of("Address", "Notes"));
		writer.writeValueLine(List.of(ONE, "not a url"));
		writer.writeValueLine(List.of(TWO, ""));
		writer.writeValueLine(List.of(ONE, ""));
		writer.flush();
		return file;
	}

	private static byte[] sitemap(String... urls)
	{
		// Builds a minimal urlset in the sitemap namespace with one loc per URL, in argument
		// order.
		StringBuilder xml = new StringBuilder("<urlset xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\">");
		for(String url : urls)
		{
			xml.append("<url><loc>").append(url).append("</loc></url>");
		}
		return xml.append("</urlset>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Records the callbacks in order; onCount or onError ends a load.
	 */
	private static class Recorder implements UrlListCallback
	{
		private final List<String> mEvents = new ArrayList<String>();
		/**
		 * The latch counts down once, so the first onCount or onError releases await; later
		 * callbacks are still recorded.
		 */
		private final CountDownLatch mDone = new CountDownLatch(1);

		/**
		 * The callbacks and the copy in await share the instance lock, so await never reads the
		 * list in the middle of an update.
		 */
		public synchronized void onStart() { mEvents.add("start"); }
		public synchronized void onUrl(String url) { mEvents.add("url " + url); }
		public synchronized void onCount(int count) { mEvents.add("count " + count); mDone.countDown(); }
		public synchronized void onError(String message) { mEvents.add("error " + message); mDone.countDown(); }

		List<String> await()
		{
			try
			{
				// Fails the test if the load has not ended within 10 seconds.
				assertTrue(mDone.await(10, TimeUnit.SECONDS));
			}
			catch(InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
			synchronized(this)
			{
				// A copy is returned so that later callbacks do not change what the test compares.
				return new ArrayList<String>(mEvents);
			}
		}
	}
}
