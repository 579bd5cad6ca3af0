/*
 * Builds configuration dialogs, sets their controls on the Swing event thread, then crawls a local
 * test site with the resulting SpiderConfig. It checks which paths the server saw and what results
 * came back. The site, its redirect from /old and one SpiderQueue are shared by all tests and
 * started once, after user.home is pointed at a temporary folder. Other tests check that dialog
 * controls are disabled without a licence. Helpers find controls by type and name, walk component
 * trees and read result lists.
 */
package seo.spider.configwindows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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

import seo.spider.TestSite;
import seo.spider.columndata.ColumnData;
import seo.spider.config.SpiderConfig;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;
import seo.spider.data.SpiderURL;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.results.SpiderURLList;
import seo.spider.seoelements.SeoElement;
import seo.spider.spider.SpiderQueue;

/**
 * The configuration dialogs as the Configuration menu builds them, edited through their controls,
 * and the crawl of the small site in src/test/resources/site that follows.
 */
class ConfigDialogsTest
{
	private static TestSite site;
	private static String base;
	/**
	 * One queue serves every test, and each crawl waits for its finished event before the test
	 * goes on.
	 */
	private static final SpiderQueue queue = new SpiderQueue();

	@TempDir
	static Path home;

	@BeforeAll
	static void startServer() throws IOException
	{
		// This is set first, so any later lookup of user.home in this JVM points into the
		// temporary folder.
		System.setProperty("user.home", home.toString());
		// /old answers 301 with page3 as its Location, which the exclude test relies on.
		site = new TestSite("/site").redirect("/old", 301, "/page3.html");
		base = site.base;
		queue.start();
	}

	@AfterAll
	static void stopServer()
	{
		queue.shutdown();
		site.stop();
	}

	@Test
	void excludedUrlsAreNeverRequestedOrListed() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		// Three regexes, one per line, exclude page1, page3 and every style sheet.
		onEdt(() -> find(new ExcludeListConfigUI(config), JTextComponent.class, "regexes")
				.setText(".*/page1\\.html\n.*/page3\\.html\n.*\\.css"));

		CrawlResults results = site.crawl(queue, config, new GoogleServices());

		// Page 1 is linked, page 3 redirected to and the style sheet a resource; the deeper pages are
		// linked from page 1 alone.
		assertEquals(Set.of("/robots.txt", "/index.html", "/app.js", "/logo.png", "/page2.html", "/old", "/missing.html"),
				site.requested.keySet());
		// Page 1 is neither requested nor kept, since getUrl gives null for it.
		assertEquals(null, results.getUrl(base + "/page1.html"));
	}

	@Test
	void includeRegexLimitsTheCrawlToTheStartPageAndTheMatchingPages() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		onEdt(() -> find(new SpiderInternalURLConfigUI(config), JTextComponent.class, "regexes")
				.setText(".*/page1\\.html\n.*/deeper\\.html"));

		site.crawl(queue, config, new GoogleServices());

		// Only page1 and deeper match the include regexes, yet the start page and robots.txt are
		// still requested.
		assertEquals(Set.of("/robots.txt", "/index.html", "/page1.html", "/deeper.html"), site.requested.keySet());
	}

	@Test
	void userAgentSetInItsDialogIsTheOneTheServerReceives() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		onEdt(() -> find(new SpiderUserAgentConfigUI(config), JTextField.class, "userAgent").setText("TestBot/1.0"));

		site.crawl(queue, config, new GoogleServices());

		assertEquals("TestBot/1.0", site.requested.get("/index.html"));
		// Copying the values into a set checks that every request, including robots.txt and
		// resources, sent the configured agent.
		assertEquals(Set.of("TestBot/1.0"), Set.copyOf(site.requested.values()));
	}

	@Test
	void twoCustomSearchRowsGiveTheirFilters() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		onEdt(() -> {
			CustomSearchConfigUI ui = new CustomSearchConfigUI(config);
			// text0 and text1 are the first two search rows. The second is switched to Does Not
			// Contain, and the third is left empty.
			find(ui, JTextField.class, "text0").setText("Deepest");
			find(ui, JTextField.class, "text1").setText("Home");
			find(ui, JComboBox.class, "contains1").setSelectedItem("Does Not Contain");
		});

		CrawlResults results = site.crawl(queue, config, new GoogleServices());

		SeoElement search = element(results, "Custom Search");
		assertEquals("Filter 1: Contains Deepest", search.getFilters()[0]);
		assertEquals("Filter 2: Does Not Contain Home", search.getFilters()[1]);
		// An unused row keeps a bare filter name and matches nothing.
		assertEquals("Filter 3", search.getFilters()[2]);
		assertEquals(List.of("/deeper.html", "/deepest.html"), paths(search.getUrlList(0)));
		// missing.html is served the Not found body, which lacks Home, so it matches filter 2.
		assertEquals(List.of("/deeper.html", "/deepest.html", "/missing.html"), paths(search.getUrlList(1)));
		assertEquals(List.of(), paths(search.getUrlList(2)));
	}

	@Test
	void customExtractionMarksAnInvalidExpressionAndFillsTheColumnOfAValidOne() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		// A licensed user: without a key the rows are disabled.
		config.setLicensed(true);
		// An array lets the lambda run on the event thread hand the labels back to the test
		// thread.
		JLabel[] marks = new JLabel[2];
		onEdt(() -> {
			Container rows = find(new CustomExtractionConfigUI(config), JPanel.class, "rows");
			marks[0] = setRow(rows, 0, "Title", "//title");
			marks[1] = setRow(rows, 1, "Broken", "//title[");
		});

		// The valid expression gets one mark symbol, and the unbalanced bracket gets the other
		// along with a non-empty tooltip.
		assertTrue(marks[0].getText().contains("\u2714"));
		assertTrue(marks[1].getText().contains("\u2716"));
		assertFalse(marks[1].getToolTipText().isEmpty());

		CrawlResults results = site.crawl(queue, config, new GoogleServices());

		SeoElement extraction = element(results, "Custom Extraction");
		SpiderURL index = results.getUrl(base + "/index.html");
		// Extractor 1 takes the text of //title, Home on the index page, while the broken
		// Extractor 2 gives an empty value.
		assertEquals("Home", column(extraction, "Extractor 1").getValue(index));
		assertEquals("", column(extraction, "Extractor 2").getValue(index));
		// The first filter carries the name typed into row 0.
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
			// The panel is a tabbed pane of five tabs, and collect gathers the inputs from all of
			// them.
			assertEquals(5, ((JTabbedPane) panel).getTabCount());
		});

		// Requiring more than 40 controls stops the loop from passing because collect found too
		// few.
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
			// Even with the header switched on, its combo and text field both stay disabled
			// without a key.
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
			// Component 0 of the rows panel is the first row's name field.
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
		// Row r's six components start at index r*6, so row 1's name is component 6, its
		// expression 8 and its mark 9.
		find(rows.getComponent(row * 6), JTextField.class, null).setText(name);
		find(rows.getComponent(row * 6 + 2), JTextField.class, null).setText(expression);
		return (JLabel) rows.getComponent(row * 6 + 3);
	}

	private static SeoElement element(CrawlResults results, String name)
	{
		// get throws when no element has the name, which fails the test.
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
			// Column 0 holds the full address, and cutting off base leaves the path: base +
			// "/deeper.html" gives "/deeper.html".
			paths.add(((String) list.getValueAt(row, 0)).substring(base.length()));
		}
		// Natural-order sorting makes the result independent of crawl order.
		paths.sort(null);
		return paths;
	}

	/** The spinners, check boxes, combos and text fields under the component. */
	private static void collect(Component component, List<Component> controls)
	{
		// Recursion stops at a matched control, so the text field inside a spinner or editable
		// combo is not counted on its own.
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
		// Searches depth-first, parent before children in child order, and gives null when nothing
		// matches.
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
		// invokeAndWait would wrap a task's exception, so the lambda catches it and the array
		// carries it back.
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
		// Errors, including JUnit assertion failures, are rethrown unchanged so the test reports
		// the original failure. Other throwables are wrapped in AssertionError.
		if (failure[0] instanceof Error)
		{
			throw (Error) failure[0];
		}
		if (failure[0] != null)
		{
			throw new AssertionError(failure[0]);
		}
	}
}
