/*
 * Tests the report exports: crawlTheSite crawls a local test site once and shares the results and
 * a frame that is never shown with every test. Each test drives an ExportManager export on the
 * Swing event thread while the test thread polls for the dialogs it opens. export queues the
 * export, and awaitChooserAndApprove picks the format and file in the real JFileChooser.
 * awaitReportWindowsClosed waits for the "Writing Report" dialog to close, then read parses the
 * written file with GridFileReader into rows of strings. Link reports go through linkReport, and
 * links and path turn rows into base-relative keys so sets can be compared.
 */
package seo.spider.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.TestSite;
import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.reports.LinkReportRequestData.ReportType;
import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementNames;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.spider.SpiderQueue;
import seo.spider.ui.ExportManager;
import seo.spider.ui.FilteredUrlTableModel;
import seo.spider.ui.UiSettings;
import uk.co.mivotor.utils.gridfilereader.GridFileReader;
import uk.co.mivotor.utils.gridfilereader.GridFileReaderFactory;

/**
 * Crawls the small site in src/test/resources/reports, then runs each export through ExportManager as
 * the main window builds it, answering its save dialog through the real file chooser, and reads the
 * written file back.
 */
class ReportsTest
{
	/**
	 * Set once in crawlTheSite and read by every test; base is the site's root address, which path
	 * strips from URLs.
	 */
	private static TestSite site;
	private static String base;
	private static CrawlResults results;
	private static JFrame frame;

	/**
	 * Becomes user.home for the whole class, so anything reading the home folder, such as the
	 * export directory the failure test expects, points into this temp folder.
	 */
	@TempDir
	static File home;
	/**
	 * A fresh folder for each test, used both as the UiSettings location and as the folder the
	 * exports are written to.
	 */
	@TempDir
	File dir;

	@BeforeAll
	static void crawlTheSite() throws Exception
	{
		// Must be set before any UiSettings is built, so code that reads user.home sees the temp
		// folder.
		System.setProperty("user.home", home.toString());
		// Builds a two-hop chain, /hop1 by 301 to /hop2 and then by 302 to /page.html, which the
		// redirect chain and crawl path tests trace.
		site = new TestSite("/reports").redirect("/hop1", 301, "/hop2").redirect("/hop2", 302, "/page.html");
		base = site.base;

		// The queue runs the crawl and is shut down once it returns; only the finished results are
		// kept.
		SpiderQueue queue = new SpiderQueue();
		queue.start();
		results = site.crawl(queue, new SpiderConfig(), new GoogleServices());
		queue.shutdown();
		// Built on the event thread as Swing requires, and passed as both window arguments of
		// every ExportManager.
		EventQueue.invokeAndWait(() -> frame = new JFrame());
	}

	@AfterAll
	static void stop() throws Exception
	{
		site.stop();
		// Disposed on the event thread so no frame outlives the class.
		EventQueue.invokeAndWait(() -> frame.dispose());
	}

	@Test
	void tableExportHoldsTheVisibleColumnsInTheirOrderAndRemembersFolderAndFormat() throws Exception
	{
		// Kept in a variable so the folder and format it remembers can be checked after the
		// export.
		UiSettings writer = new UiSettings(dir.toString());
		ExportManager exports = new ExportManager(writer, results, frame, frame);
		SeoElement titles = element("Page Titles");
		// "Title 1" moved before the address, "Title 1 Length" hidden.
		FilteredUrlTableModel table = new FilteredUrlTableModel(titles.getUrlList(0),
				List.of("Title 1", "Address", "Occurrences"));

		// Filter index 0 of "Page Titles" is the tab whose name and filter name head the file; row
		// 0 holds just the filter name.
		File file = export(() -> exports.exportTable(titles.getTabName(0), titles.getFilterName(0), table),
				new File(dir, "titles"), "xlsx");

		List<List<String>> rows = read(file);
		// Row 0 is the title and row 1 the headings in table order; the hidden "Title 1 Length"
		// column is absent.
		assertEquals(List.of("All"), rows.get(0));
		assertEquals(List.of("Title 1", "Address", "Occurrences"), rows.get(1));
		assertTrue(rows.contains(List.of("Home", base + "/index.html", "1")), rows.toString());
		assertTrue(rows.contains(List.of("Page", base + "/page.html", "1")), rows.toString());
		// After a good export the settings hold the chosen file's folder and the format picked in
		// the chooser.
		assertEquals(dir.toString(), writer.getExportDirectory());
		assertEquals("xlsx", writer.getExportFilter());
	}

	@Test
	void allInlinksListEveryLinkToACrawledUrl() throws Exception
	{
		List<List<String>> rows = linkReport(new ReportRequest(ReportType.SEO_ELEMENT_FILTER_INLINKS,
				SeoElementNames.GROUP_NAME, SeoElementNames.ALL));

		// Keys are type, source path and target path; each redirect appears as a link of type
		// "Redirect" from one hop to the next, and links fails on any repeated row.
		assertEquals(Set.of("IMG /index.html /a.png", "IMG /index.html /b.png", "HREF /index.html /page.html",
				"HREF /index.html /hop1", "HREF /index.html /gone.html", "HREF /page.html /index.html",
				"IMG /page.html /b.png", "Redirect /hop1 /hop2", "Redirect /hop2 /page.html"),
				links(rows, r -> r.get(0) + " " + path(r.get(1)) + " " + path(r.get(2))));
		// The link to /gone.html carries its 404 "Not Found" status and a last column of "true";
		// compare the /secret.html row in the outlinks test.
		assertTrue(rows.contains(List.of("HREF", base + "/index.html", base + "/gone.html", "", "Gone", "404",
				"Not Found", "true")), rows.toString());
	}

	@Test
	void allOutlinksIncludeLinksToUrlsNotCrawled() throws Exception
	{
		List<List<String>> rows = linkReport(new ReportRequest(ReportType.ALL_OUT_LINKS));

		// Ten distinct keys where the inlinks report has nine; the extra one asserted below is the
		// link to /secret.html.
		Set<String> links = links(rows, r -> r.get(0) + " " + path(r.get(1)) + " " + path(r.get(2)));
		assertEquals(10, links.size(), links.toString());
		// /secret.html was never crawled, so its status columns are empty and its last column is
		// "false".
		assertTrue(rows.contains(List.of("HREF", base + "/index.html", base + "/secret.html", "", "Secret", "", "",
				"false")), rows.toString());
	}

	@Test
	void anchorTextListsTheAnchorsOfHyperlinks() throws Exception
	{
		List<List<String>> rows = linkReport(new ReportRequest(ReportType.ANCHOR_TEXT));

		// Only the five HREF links appear; image links and redirects have no anchor text and are
		// left out. Column 4 holds the anchor.
		assertEquals(Set.of("/index.html /page.html Page", "/index.html /hop1 Chain", "/index.html /gone.html Gone",
				"/index.html /secret.html Secret", "/page.html /index.html Home"),
				links(rows, r -> path(r.get(1)) + " " + path(r.get(2)) + " " + r.get(4)));
	}

	@Test
	void imagesMissingAltTextListsEachPageImageWithoutAlt() throws Exception
	{
		ExportManager exports = new ExportManager(new UiSettings(dir.toString()), results, frame, frame);

		List<List<String>> rows = read(export(exports::exportImagesMissingAltText, new File(dir, "alt"), "csv"));

		// Only b.png is listed, once for each page that shows it; a.png does not appear. Keys come
		// from columns 1 and 2.
		assertEquals(Set.of("/index.html /b.png", "/page.html /b.png"),
				links(rows, r -> path(r.get(1)) + " " + path(r.get(2))));
	}

	@Test
	void crawlOverviewHoldsTheSummaryAndFilterCounts() throws Exception
	{
		ExportManager exports = new ExportManager(new UiSettings(dir.toString()), results, frame, frame);

		List<List<String>> rows = read(export(exports::exportCrawlOverview, new File(dir, "overview"), "csv"));

		// Seven URLs were crawled: the two pages, the two hops, /gone.html and both images. One
		// 4xx gives 1/7 = 14.29% and two redirects give 2/7 = 28.57%.
		assertTrue(rows.contains(List.of("Summary", "Total URI Crawled", "7", "")), rows.toString());
		assertTrue(rows.contains(List.of("Response Codes", "Client Error (4xx)", "1", "14.29%")), rows.toString());
		assertTrue(rows.contains(List.of("Response Codes", "Redirection (3xx)", "2", "28.57%")), rows.toString());
	}

	@Test
	void redirectChainsFollowATwoHopChain() throws Exception
	{
		ExportManager exports = new ExportManager(new UiSettings(dir.toString()), results, frame, frame);

		// Expects a title row, headings, and one row for the single chain that starts at /hop1.
		List<List<String>> rows = read(export(() -> exports.exportRedirectChains(10), new File(dir, "chains"), "csv"));

		// Only two "Redirect URL" columns, matching the two hops of the longest chain.
		assertEquals(List.of("Address", "Final Address", "Number of Redirects", "Final Status Code", "Final Status",
				"Loop", "Redirect URL 1", "Redirect URL 2"), rows.get(1));
		assertEquals(List.of(base + "/hop1", base + "/page.html", "2", "200", "OK", "false", base + "/hop2",
				base + "/page.html"), rows.get(2));
		assertEquals(3, rows.size());
	}

	@Test
	void crawlPathLeadsFromTheStartToTheUrl() throws Exception
	{
		ExportManager exports = new ExportManager(new UiSettings(dir.toString()), results, frame, frame);

		// Rows after the title and headings run from the start page at step 0 to /hop2. Each row
		// names the URL it was reached from, the link type and the anchor, which is empty for the
		// redirect.
		List<List<String>> rows = read(export(() -> exports.exportCrawlPath(results.getUrl(base + "/hop2")),
				new File(dir, "path"), "csv"));

		assertEquals(List.of(List.of("0", base + "/index.html", "", "", ""),
				List.of("1", base + "/hop1", base + "/index.html", "HREF", "Chain"),
				List.of("2", base + "/hop2", base + "/hop1", "Redirect", "")), rows.subList(2, rows.size()));
	}

	@Test
	void serpSummaryListsTheSnippetsOfTheChosenFilter() throws Exception
	{
		ExportManager exports = new ExportManager(new UiSettings(dir.toString()), results, frame, frame);

		// Queued rather than run, so the test thread stays free to answer the filter dialog and
		// then the save dialog.
		EventQueue.invokeLater(exports::exportSerpSummary);
		// The first dialog holding a combo box is the filter picker; "Next" moves on to the file
		// chooser that approve answers.
		JDialog select = awaitDialog(d -> find(d, JComboBox.class) != null);
		EventQueue.invokeAndWait(() -> {
			find(select, JComboBox.class).setSelectedItem("Page Titles - All");
			button(select, "Next").doClick();
		});
		List<List<String>> rows = read(approve(new File(dir, "serp"), "csv"));

		assertEquals(List.of("Page Titles - All"), rows.get(0));
		List<String> home = rows.stream().filter(r -> r.get(0).equals(base + "/index.html")).findFirst().get();
		// "Home" has 4 characters and "The home page" 13; column 3 is only checked to be positive.
		assertEquals(List.of("Home", "4"), home.subList(1, 3));
		assertTrue(Integer.parseInt(home.get(3)) > 0, home.toString());
		assertEquals(List.of("The home page", "13"), home.subList(4, 6));
	}

	@Test
	void siteMapHoldsTheIndexableHtmlPagesOnly() throws Exception
	{
		ExportManager exports = new ExportManager(new UiSettings(dir.toString()), results, frame, frame);

		// The file chooser is answered with the "xml" format.
		File file = export(() -> exports.exportSiteMap(new SiteMapConfig(), "sitemap"), new File(dir, "sitemap"), "xml");

		String xml = Files.readString(file.toPath());
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"), xml);
		Set<String> locs = new HashSet<String>();
		// Text before the first <loc> holds no </loc> and is skipped; each later part is cut at
		// its </loc> to leave the address.
		for (String part : xml.split("<loc>"))
		{
			if (part.contains("</loc>"))
			{
				locs.add(part.substring(0, part.indexOf("</loc>")));
			}
		}
		// Only the two HTML pages are listed; redirects, the 404 and the images are left out.
		assertEquals(Set.of(base + "/index.html", base + "/page.html"), locs);
	}

	@Test
	void exportToAFolderThatCannotBeWrittenEndsInExportFailed() throws Exception
	{
		UiSettings writer = new UiSettings(dir.toString());
		ExportManager exports = new ExportManager(writer, results, frame, frame);
		// An ordinary file used as the parent folder, so writing the export beneath it must fail.
		File notAFolder = new File(dir, "plain-file");
		Files.writeString(notAFolder.toPath(), "");

		EventQueue.invokeLater(exports::exportCrawlOverview);
		awaitChooserAndApprove(new File(notAFolder, "overview"), "csv");

		// The error message is taken before the dialog is disposed, so it cannot block later
		// tests.
		JDialog failed = awaitDialog(d -> "Export Failed".equals(d.getTitle()));
		String message = find(failed, JOptionPane.class).getMessage().toString();
		EventQueue.invokeAndWait(failed::dispose);
		assertTrue(message.contains("Not a directory"), message);
		// After the failure the remembered export directory is user.home, not the chosen folder.
		assertEquals(System.getProperty("user.home"), writer.getExportDirectory());
		// The report window is also waited out, so it does not linger into the next test.
		awaitReportWindowsClosed();
	}

	/** Runs the export on the event thread, answers its save dialog and waits for the report. */
	private File export(Runnable export, File file, String extension) throws Exception
	{
		// Queued because the export opens a save dialog that only this thread can answer.
		EventQueue.invokeLater(export);
		return approve(file, extension);
	}

	private File approve(File file, String extension) throws Exception
	{
		// The report window is checked only after the chooser is approved, once writing has begun.
		File chosen = awaitChooserAndApprove(file, extension);
		awaitReportWindowsClosed();
		assertTrue(chosen.isFile(), chosen + " not written");
		return chosen;
	}

	/**
	 * Picks the format and file in the open save dialog and approves it, as the user would. Returns
	 * the file with the extension the chooser adds.
	 */
	private static File awaitChooserAndApprove(File file, String extension) throws Exception
	{
		JDialog dialog = awaitDialog(d -> find(d, JFileChooser.class) != null);
		JFileChooser chooser = find(dialog, JFileChooser.class);
		// A one-slot array lets the lambda hand the chosen file back from the event thread.
		File[] chosen = new File[1];
		EventQueue.invokeAndWait(() -> {
			for (FileFilter filter : chooser.getChoosableFileFilters())
			{
				// Filters are matched by the "(.ext)" in their description; if several match, the
				// last one wins.
				if (filter.getDescription().contains("(." + extension + ")"))
				{
					chooser.setFileFilter(filter);
				}
			}
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			// Read after approval, so the result includes whatever extension the chooser added.
			chosen[0] = chooser.getSelectedFile();
		});
		return chosen[0];
	}

	/** Waits until every "Writing Report" window opened so far has been closed. */
	private static void awaitReportWindowsClosed() throws Exception
	{
		for (int waited = 0; ; waited++)
		{
			// Queued after the export's own event, so the report window exists by now.
			EventQueue.invokeAndWait(() -> {
			});
			// Checking isDisplayable matters because a disposed dialog can still be listed by
			// Window.getWindows.
			boolean open = Arrays.stream(Window.getWindows())
					.anyMatch(w -> w instanceof JDialog && "Writing Report".equals(((JDialog) w).getTitle()) && w.isDisplayable());
			if (!open)
			{
				return;
			}
			// Gives up after about 2000 rounds of 10 ms, roughly 20 seconds.
			assertTrue(waited < 2000, "the Writing Report window stays open");
			Thread.sleep(10);
		}
	}

	private List<List<String>> linkReport(ReportRequest request) throws Exception
	{
		// Every link report is written to a file named "links" as CSV.
		ExportManager exports = new ExportManager(new UiSettings(dir.toString()), results, frame, frame);
		List<List<String>> rows = read(export(() -> exports.exportReport(request), new File(dir, "links"), "csv"));
		// Row 0 must be the request's name and row 1 the shared link headings, so callers read
		// rows from index 2.
		assertEquals(List.of(request.getName()), rows.get(0));
		assertEquals(LinkRows.HEADINGS, rows.get(1));
		return rows;
	}

	/** The rows after the title and headings, as keys; fails on a repeated key. */
	private static Set<String> links(List<List<String>> rows, Function<List<String>, String> key)
	{
		Set<String> keys = new HashSet<String>();
		// Skips the title and headings rows.
		for (List<String> row : rows.subList(2, rows.size()))
		{
			assertTrue(keys.add(key.apply(row)), "repeated " + row);
		}
		return keys;
	}

	private static String path(String url)
	{
		// Strips the crawled site's address so keys read as paths; other addresses stay whole.
		return url.startsWith(base) ? url.substring(base.length()) : url;
	}

	private static List<List<String>> read(File file) throws Exception
	{
		GridFileReader reader = GridFileReaderFactory.create(file, "UTF-8");
		// A null reader means the file's format was not recognised.
		assertNotNull(reader, file.toString());
		List<List<String>> rows = new ArrayList<List<String>>();
		// Reads rows until readNextRow returns null; every row becomes a fixed-size list.
		for (String[] row = reader.readNextRow(); row != null; row = reader.readNextRow())
		{
			rows.add(Arrays.asList(row));
		}
		reader.close();
		return rows;
	}

	private static SeoElement element(String name)
	{
		// get throws if no element has that name, which fails the test.
		return results.getSeoElements().stream().filter(e -> e.getName().equals(name)).findFirst().get();
	}

	private static JDialog awaitDialog(java.util.function.Predicate<JDialog> test) throws InterruptedException
	{
		// Polls the open windows about every 10 ms, up to 2000 times. isShowing skips dialogs that
		// are hidden or already disposed.
		for (int waited = 0; waited < 2000; waited++)
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isShowing() && test.test((JDialog) window))
				{
					return (JDialog) window;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no such dialog");
	}

	private static <T> T find(Container container, Class<T> type)
	{
		// Searches depth first and returns the first match in component order, or null.
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T found = find((Container) child, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static AbstractButton button(Container container, String text)
	{
		for (Component child : container.getComponents())
		{
			// Matches the button text exactly, searching nested containers depth first.
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
			{
				return (AbstractButton) child;
			}
			if (child instanceof Container)
			{
				AbstractButton found = button((Container) child, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
