package seo.spider.configwindows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import seo.spider.columndata.ColumnData;
import seo.spider.config.SpiderConfig;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;
import seo.spider.data.SpiderURL;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.results.SpiderURLList;
import seo.spider.seoelements.SeoElement;
import seo.spider.spider.CrawlTask;
import seo.spider.spider.ErrorEvent;
import seo.spider.spider.FinishedEvent;
import seo.spider.spider.LoadedEvent;
import seo.spider.spider.SavedEvent;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.SpiderQueue;
import seo.spider.spider.SpiderStateUpdate;
import seo.spider.spider.WarningEvent;
import uk.co.mivotor.utils.utils.Progress;

/**
 * The configuration dialogs as the Configuration menu builds them, edited through their controls,
 * and the crawl of the small site in src/test/resources/site that follows.
 */
class ConfigDialogsTest
{
	private static HttpServer server;
	private static String base;
	/** The User-Agent of each requested path. */
	private static final Map<String, String> requested = new ConcurrentHashMap<String, String>();

	@TempDir
	static Path home;

	@BeforeAll
	static void startServer() throws IOException
	{
		System.setProperty("user.home", home.toString());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ConfigDialogsTest::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopServer()
	{
		server.stop(0);
	}

	@Test
	void excludeRegexKeepsThoseUrlsOutOfTheNextCrawl() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		onEdt(() -> find(new ExcludeListConfigUI(config), JTextComponent.class, "regexes").setText(".*/page1\\.html\n"));

		crawl(config);

		// An out-of-scope link is checked but not crawled: page 1's links, the only ones to these
		// two, are never followed.
		assertEquals(Set.of("/index.html", "/page1.html", "/page2.html", "/page3.html", "/missing.html"), htmlRequested());
	}

	@Test
	void includeRegexLimitsTheCrawl() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		onEdt(() -> find(new SpiderInternalURLConfigUI(config), JTextComponent.class, "regexes")
				.setText(".*/index\\.html\n.*/page2\\.html"));

		crawl(config);

		// Page 1 and the redirect are linked from the home page but not included, so neither is
		// followed to the deeper pages or page 3.
		assertEquals(Set.of("/index.html", "/page1.html", "/page2.html", "/missing.html"), htmlRequested());
	}

	@Test
	void userAgentSetInItsDialogIsTheOneTheServerReceives() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		onEdt(() -> find(new SpiderUserAgentConfigUI(config), JTextField.class, "userAgent").setText("TestBot/1.0"));

		crawl(config);

		assertEquals("TestBot/1.0", requested.get("/index.html"));
		assertEquals(Set.of("TestBot/1.0"), Set.copyOf(requested.values()));
	}

	@Test
	void twoCustomSearchRowsGiveTheirFilters() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		onEdt(() -> {
			CustomSearchConfigUI ui = new CustomSearchConfigUI(config);
			find(ui, JTextField.class, "text0").setText("Deepest");
			find(ui, JTextField.class, "text1").setText("Home");
			find(ui, JComboBox.class, "contains1").setSelectedItem("Does Not Contain");
		});

		CrawlResults results = crawl(config);

		SeoElement search = element(results, "Custom Search");
		assertEquals("Filter 1: Contains Deepest", search.getFilters()[0]);
		assertEquals("Filter 2: Does Not Contain Home", search.getFilters()[1]);
		assertEquals("Filter 3", search.getFilters()[2]);
		assertEquals(List.of("/deeper.html", "/deepest.html"), paths(search.getUrlList(0)));
		assertEquals(List.of("/deeper.html", "/deepest.html", "/missing.html"), paths(search.getUrlList(1)));
		assertEquals(List.of(), paths(search.getUrlList(2)));
	}

	@Test
	void customExtractionMarksAnInvalidExpressionAndFillsTheColumnOfAValidOne() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		// A licensed user: without a key the rows are disabled.
		config.setLicensed(true);
		JLabel[] marks = new JLabel[2];
		onEdt(() -> {
			Container rows = find(new CustomExtractionConfigUI(config), JPanel.class, "rows");
			marks[0] = setRow(rows, 0, "Title", "//title");
			marks[1] = setRow(rows, 1, "Broken", "//title[");
		});

		assertTrue(marks[0].getText().contains("\u2714"));
		assertTrue(marks[1].getText().contains("\u2716"));
		assertFalse(marks[1].getToolTipText().isEmpty());

		CrawlResults results = crawl(config);

		SeoElement extraction = element(results, "Custom Extraction");
		SpiderURL index = results.getUrl(base + "/index.html");
		assertEquals("Home", column(extraction, "Extractor 1").getValue(index));
		assertEquals("", column(extraction, "Extractor 2").getValue(index));
		assertEquals("Title", extraction.getFilters()[0]);
	}

	@Test
	void withoutAValidKeyTheSpiderDialogsControlsAreDisabled() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		List<Component> controls = new ArrayList<Component>();
		onEdt(() -> {
			// The menu has no mode before its first applyOptions.
			Component panel = new SpiderConfigUI(config, null).getPanel();
			collect(panel, controls);
			assertEquals(5, ((JTabbedPane) panel).getTabCount());
		});

		assertTrue(controls.size() > 40, controls.size() + " controls");
		for (Component control : controls)
		{
			assertFalse(control.isEnabled(), control.toString());
		}
	}

	@Test
	void withoutAValidKeyAnEnabledAcceptLanguageCannotBeEdited() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		config.getAcceptLanguageHeaderConfig().setEnabled(true);
		onEdt(() -> {
			Component panel = new AcceptLanguageConfigPanel(config).getPanel();
			assertFalse(find(panel, JComboBox.class, null).isEnabled());
			assertFalse(find(panel, JTextField.class, null).isEnabled());
		});
	}

	@Test
	void withoutAValidKeyAnActiveExtractorsNameCannotBeEdited() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		config.getCustomExtractionConfig().getInfos().get(0)
				.setExtractionType(ExtractionType.XPATH);
		onEdt(() -> {
			Container rows = find(new CustomExtractionConfigUI(config), JPanel.class, "rows");
			assertFalse(rows.getComponent(0).isEnabled());
		});
	}

	/**
	 * Types into row's name and expression fields after choosing XPath and the text of the element;
	 * returns the row's valid/invalid mark.
	 */
	private static JLabel setRow(Container rows, int row, String name, String expression)
	{
		// Each row adds name, type, expression, mark, data type and attribute, in this order.
		((JComboBox<?>) rows.getComponent(row * 6 + 1)).setSelectedItem("XPath");
		((JComboBox<?>) rows.getComponent(row * 6 + 4)).setSelectedItem("Extract Text");
		find(rows.getComponent(row * 6), JTextField.class, null).setText(name);
		find(rows.getComponent(row * 6 + 2), JTextField.class, null).setText(expression);
		return (JLabel) rows.getComponent(row * 6 + 3);
	}

	private static Set<String> htmlRequested()
	{
		Set<String> pages = new TreeSet<String>(requested.keySet());
		pages.removeIf(path -> !path.endsWith(".html"));
		return pages;
	}

	private static SeoElement element(CrawlResults results, String name)
	{
		return results.getSeoElements().stream().filter(e -> e.getName().equals(name)).findFirst().get();
	}

	private static ColumnData column(SeoElement element, String name)
	{
		return element.getUrlList(0).getColumns().stream().filter(c -> c.getName().equals(name)).findFirst().get();
	}

	private static List<String> paths(SpiderURLList list)
	{
		List<String> paths = new ArrayList<String>();
		for (int row = 0; row < list.size(); row++)
		{
			paths.add(((String) list.getValueAt(row, 0)).substring(base.length()));
		}
		paths.sort(null);
		return paths;
	}

	/** The spinners, check boxes, combos and text fields under the component. */
	private static void collect(Component component, List<Component> controls)
	{
		if (component instanceof JCheckBox || component instanceof JSpinner || component instanceof JComboBox
				|| component instanceof JTextField)
		{
			controls.add(component);
		}
		else if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				collect(child, controls);
			}
		}
	}

	/** The first component of the type (with the name, if one is given) under the component. */
	private static <T> T find(Component component, Class<T> type, String name)
	{
		if (type.isInstance(component) && (name == null || name.equals(component.getName())))
		{
			return type.cast(component);
		}
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				T found = find(child, type, name);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static void onEdt(Runnable runnable) throws Exception
	{
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				runnable.run();
			}
			catch (Throwable t)
			{
				failure[0] = t;
			}
		});
		if (failure[0] instanceof Error)
		{
			throw (Error) failure[0];
		}
		if (failure[0] != null)
		{
			throw new AssertionError(failure[0]);
		}
	}

	/** Crawls the site from its home page with the config, as the control panel starts a crawl. */
	private static CrawlResults crawl(SpiderConfig config) throws InterruptedException
	{
		requested.clear();
		CrawlResults results = new CrawlResults(config);
		CountDownLatch finished = new CountDownLatch(1);
		SpiderQueue queue = new SpiderQueue();
		queue.start();
		try
		{
			queue.submit(new CrawlTask(results, config, new ArrayList<String>(List.of(base + "/index.html")),
					new FinishObserver(finished), new GoogleServices()));
			assertTrue(finished.await(30, TimeUnit.SECONDS), "crawl did not finish");
		}
		finally
		{
			queue.shutdown();
		}
		assertNotNull(results.getUrl(base + "/index.html"));
		return results;
	}

	private static void serve(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		requested.put(path, exchange.getRequestHeaders().getFirst("User-Agent"));
		if (path.equals("/old"))
		{
			exchange.getResponseHeaders().add("Location", base + "/page3.html");
			exchange.sendResponseHeaders(301, -1);
			exchange.close();
			return;
		}
		try (InputStream in = ConfigDialogsTest.class.getResourceAsStream("/site" + path))
		{
			byte[] body = in == null ? "<html><body>Not found</body></html>".getBytes() : in.readAllBytes();
			exchange.getResponseHeaders().add("Content-Type", path.endsWith(".txt") ? "text/plain"
					: path.endsWith(".html") || in == null ? "text/html; charset=UTF-8" : "application/octet-stream");
			exchange.sendResponseHeaders(in == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/** Counts down when the crawl finishes. */
	private static class FinishObserver implements SpiderObserver
	{
		private final CountDownLatch finished;

		FinishObserver(CountDownLatch finished)
		{
			this.finished = finished;
		}

		@Override
		public void onFinished(FinishedEvent event)
		{
			finished.countDown();
		}

		@Override
		public void onProgress(SpiderProgress progress)
		{
		}

		@Override
		public void onPerformance(SpiderPerformance performance)
		{
		}

		@Override
		public void onStart()
		{
		}

		@Override
		public void onIdle()
		{
		}

		@Override
		public void onNoData()
		{
		}

		@Override
		public void onError(ErrorEvent event)
		{
		}

		@Override
		public void onSaved(SavedEvent event)
		{
		}

		@Override
		public void onLoaded(LoadedEvent event)
		{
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
