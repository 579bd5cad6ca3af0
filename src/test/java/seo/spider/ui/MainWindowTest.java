/*
 * Starts the real application window once for all tests, with user.home in a temp folder, and
 * drives it against the TestSite fixture by finding components by name or type. All Swing access
 * goes through onEdt, which runs a callable on the event thread and rethrows its exception.
 * waitFor polls a condition every 50 ms for up to 20 seconds until it returns non-null. Each test
 * starts from spider mode, cleared results and the Internal tab's All filter with no search text.
 * A crawl counts as done once start is enabled and stop is disabled.
 */
package seo.spider.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javafx.embed.swing.JFXPanel;
import javafx.scene.chart.PieChart;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seo.spider.TestSite;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.util.KnownErrorList;
import uk.co.mivotor.utils.boostrap.BootStrapper;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

/**
 * Drives the main window as SEOSpiderUI.main builds it, against the site in src/test/resources/site
 * served on 127.0.0.1.
 */
class MainWindowTest
{
	/**
	 * The twelve URLs a full spider crawl is expected to list under Internal, including the
	 * redirecting /old and the 404 page. private.html is listed, though
	 * typedUrlAndStartFillTheTabs asserts it is never requested.
	 */
	private static final List<String> SITE_PAGES = List.of("/index.html", "/page1.html", "/page2.html", "/page3.html",
			"/deeper.html", "/deepest.html", "/style.css", "/app.js", "/logo.png", "/old", "/missing.html", "/private.html");

	private static Path home;
	private static TestSite site;
	private static String base;
	private static SEOSpiderUI frame;

	@BeforeAll
	static void startWindow() throws Exception
	{
		// Created and set before main, so anything the application derives from user.home lands in
		// the temp folder.
		home = Files.createTempDirectory("home");
		System.setProperty("user.home", home.toString());
		site = new TestSite("/site").redirect("/old", 301, "/page3.html");
		base = site.base;
		SEOSpiderUI.main(new String[0]);
		// Looked for on the EDT: a window joins the list before its constructor has hidden it.
		frame = (SEOSpiderUI) waitFor(() -> onEdt(() -> {
			for (Window window : Window.getWindows())
			{
				if (window instanceof SEOSpiderUI && window.isShowing())
				{
					return window;
				}
			}
			return null;
		}));
	}

	@AfterAll
	static void stopServer()
	{
		site.stop();
	}

	@BeforeEach
	void clearResults() throws Exception
	{
		// Clears a response delay that an earlier test may have set on the shared site.
		site.delayMillis = 0;
		onEdt(() -> {
			((JComboBox) find(frame, "modeCombo")).setSelectedIndex(SpiderMode.SPIDER.ordinal());
			button("clearButton").doClick();
			tabs().selectFilter("Internal", "All");
			((SpiderURLListResultsPanel) find(tabbedPane(), "Internal")).setText("");
			return null;
		});
	}

	@Test
	void typedUrlAndStartFillTheTabs() throws Exception
	{
		crawl(base + "/index.html");

		Set<String> expected = new HashSet<String>();
		for (String page : SITE_PAGES)
		{
			expected.add(base + page);
		}
		// Compared as sets, so the row order of the table is not relied on.
		assertEquals(expected, new HashSet<String>(addresses("Internal")));
		assertEquals(Set.of(base + "/missing.html"), new HashSet<String>(addresses("Response Codes", "Client Error (4xx)")));
		assertFalse(site.requested.containsKey("/private.html"));
	}

	@Test
	void badUrlIsRefusedWithItsMessage() throws Exception
	{
		onEdt(() -> {
			((ClearableTextField) find(frame, "urlField")).setTextValue("not a url");
			return null;
		});
		// invokeLater instead of onEdt, because a modal dialog opened by the click would keep
		// invokeAndWait from returning until it closed.
		SwingUtilities.invokeLater(() -> button("startButton").doClick());

		JDialog dialog = (JDialog) waitFor(() -> showingDialog(d -> d.getTitle().equals("Invalid URL")));
		JOptionPane pane = (JOptionPane) find(dialog, c -> c instanceof JOptionPane);
		assertTrue(pane.getMessage().toString().startsWith("Please enter a valid url"));
		onEdt(() -> {
			dialog.dispose();
			return null;
		});
		// The refused URL starts no crawl, so Internal stays empty.
		assertEquals(List.of(), addresses("Internal"));
	}

	@Test
	void pauseThenResumeEndsWithTheFullResult() throws Exception
	{
		// A 150 ms delay per response slows the crawl enough to pause it part way, once at least
		// two rows have appeared.
		site.delayMillis = 150;
		start(base + "/index.html");
		waitFor(() -> addresses("Internal").size() >= 2 ? Boolean.TRUE : null);
		onEdt(() -> {
			button("pauseButton").doClick();
			return null;
		});
		// The resume button becoming enabled marks the pause as taken; the test then waits 500 ms
		// more before counting rows.
		waitFor(() -> onEdt(() -> button("resumeButton").isEnabled() ? Boolean.TRUE : null));
		Thread.sleep(500);
		int pausedCount = addresses("Internal").size();
		// Fewer than twelve rows shows the crawl stopped before its end; after resume, all twelve
		// must appear.
		assertTrue(pausedCount < SITE_PAGES.size(), "paused with " + pausedCount);
		onEdt(() -> {
			button("resumeButton").doClick();
			return null;
		});
		waitForIdle();

		assertEquals(SITE_PAGES.size(), addresses("Internal").size());
	}

	@Test
	void listFileCrawlsOnlyItsUrls() throws Exception
	{
		File list = home.resolve("urls.txt").toFile();
		Files.writeString(list.toPath(), base + "/page2.html\n" + base + "/deeper.html\n");
		onEdt(() -> {
			((JComboBox) find(frame, "modeCombo")).setSelectedIndex(SpiderMode.LIST.ordinal());
			button("uploadListButton").doClick();
			return null;
		});
		// Searched across every showing window, not only the frame's own components.
		AbstractButton fromFile = (AbstractButton) waitFor(() -> findShowing("uploadFromFile"));
		chooseFile(() -> fromFile.doClick(), list);
		// Loading the file opens a "Reading File" window that has to be confirmed before the
		// results fill.
		confirmProgressWindow();
		waitForIdle();

		// Only the two listed URLs are expected, not the pages they link to.
		assertEquals(Set.of(base + "/page2.html", base + "/deeper.html"), new HashSet<String>(addresses("Internal")));
	}

	@Test
	void serpFileFillsPageTitlesAndMetaDescription() throws Exception
	{
		File serp = home.resolve("serp.csv").toFile();
		// The second row has an empty meta description, which the test expects under the Missing
		// filter.
		Files.writeString(serp.toPath(), "Address,Title,Meta Description\n" + base + "/one,First page,About the first page\n"
				+ base + "/two,Second page,\n");
		onEdt(() -> {
			((JComboBox) find(frame, "modeCombo")).setSelectedIndex(SpiderMode.SERP.ordinal());
			return null;
		});
		chooseFile(() -> button("uploadSerpButton").doClick(), serp);
		confirmProgressWindow();
		waitForIdle();

		JTabbedPane tabs = tabbedPane();
		// In SERP mode exactly these two tabs are expected, in this order.
		assertEquals(List.of("Page Titles", "Meta Description"), onEdt(() -> {
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++)
			{
				titles.add(tabs.getTitleAt(i));
			}
			return titles;
		}));
		assertEquals(List.of("First page", "Second page"), column("Page Titles", "Title 1"));
		assertEquals(List.of("About the first page", ""), column("Meta Description", "Meta Description 1"));
		assertEquals(List.of(base + "/two"), addresses("Meta Description", "Missing"));
	}

	@Test
	void filterAndSearchNarrowTheRows() throws Exception
	{
		crawl(base + "/index.html");

		onEdt(() -> {
			tabs().selectFilter("Internal", "HTML");
			return null;
		});
		Set<String> html = new HashSet<String>();
		// The HTML filter keeps these seven of the twelve URLs, including the 404 page but not
		// /old, private.html or the resources.
		for (String page : List.of("/index.html", "/page1.html", "/page2.html", "/page3.html", "/deeper.html", "/deepest.html",
				"/missing.html"))
		{
			html.add(base + page);
		}
		assertEquals(html, new HashSet<String>(addresses("Internal")));

		// The search text "deep" narrows the seven rows to the two addresses containing it, and
		// the total label reports filtered against unfiltered counts.
		onEdt(() -> {
			((SpiderURLListResultsPanel) find(tabbedPane(), "Internal")).setText("deep");
			return null;
		});
		assertEquals(Set.of(base + "/deeper.html", base + "/deepest.html"), new HashSet<String>(addresses("Internal")));
		assertEquals("Showing 2 of 7", onEdt(() -> ((JLabel) find(find(tabbedPane(), "Internal"), "total")).getText()));
	}

	@Test
	void selectingARowFillsTheDetailsAndTheSnippet() throws Exception
	{
		crawl(base + "/index.html");

		onEdt(() -> {
			tabs().selectTab("Page Titles");
			JTable table = resultsTable("Page Titles");
			for (int row = 0; row < table.getRowCount(); row++)
			{
				// Selects the row whose first column holds page1's URL; selection drives the
				// detail panes checked below.
				if (table.getValueAt(row, 0).equals(base + "/page1.html"))
				{
					table.setRowSelectionInterval(row, row);
				}
			}
			return null;
		});

		// Row 0, column 1 of the URL info table holds the address; serpTitle shows page1's title.
		assertEquals(base + "/page1.html", onEdt(() -> ((JTable) find(frame, "urlInfoTable")).getValueAt(0, 1)));
		assertEquals("Page 1", onEdt(() -> ((JTextField) find(frame, "serpTitle")).getText()));
		JTable inlinks = (JTable) find(frame, "inlinksTable");
		assertTrue(onEdt(() -> {
			Set<Object> from = new HashSet<Object>();
			for (int row = 0; row < inlinks.getRowCount(); row++)
			{
				// Joins the first two columns, so a single contains checks the link type and its
				// source together.
				from.add(inlinks.getValueAt(row, 0) + " " + inlinks.getValueAt(row, 1));
			}
			return from;
		}).contains("HREF " + base + "/index.html"));
	}

	@Test
	void clickingAnOverviewNodeSelectsItsTabAndFilter() throws Exception
	{
		crawl(base + "/index.html");

		// Each name matches the first child whose label starts with it.
		selectOverviewNode("Images", "Missing Alt Text");

		JTabbedPane tabs = tabbedPane();
		assertEquals("Images", onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
		assertEquals("Missing Alt Text", onEdt(() -> ((JComboBox) find(find(tabs, "Images"), "filter")).getSelectedItem()));
	}

	@Test
	void aChartStillDrawsAfterModeSwitches() throws Exception
	{
		crawl(base + "/index.html");
		selectOverviewNode("Response Codes");
		waitForPieChart("Response Codes");

		// Switches to list and back to spider three times, 300 ms apart, before asking for another
		// chart, which must still be drawn.
		for (int i = 0; i < 3; i++)
		{
			for (SpiderMode mode : List.of(SpiderMode.LIST, SpiderMode.SPIDER))
			{
				onEdt(() -> {
					((JComboBox) find(frame, "modeCombo")).setSelectedIndex(mode.ordinal());
					return null;
				});
				Thread.sleep(300);
			}
		}
		selectOverviewNode("Internal");
		waitForPieChart("Internal");
	}

	@Test
	void layoutSavedIsRestoredByTheNextWindow() throws Exception
	{
		// Bounds, divider and a hidden column are changed here; a second window built from the
		// same data directory must come up with all three.
		Rectangle bounds = new Rectangle(30, 40, 1000, 700);
		onEdt(() -> {
			frame.setBounds(bounds);
			return null;
		});
		// Waits half a second after each change before the second window is built and reads the
		// layout.
		Thread.sleep(500);
		onEdt(() -> {
			mainSplitPane(frame).setDividerLocation(333);
			return null;
		});
		Thread.sleep(500);
		// A column hidden here stays hidden in the next window.
		ResultsTableView internal = (ResultsTableView) resultsTable("Internal");
		// Collects the identifier of the column headed "Size", the form hideColumns and
		// showColumns take.
		List<Object> size = onEdt(() -> Collections.list(internal.getColumnModel().getColumns()).stream()
				.filter(c -> "Size".equals(c.getHeaderValue())).map(c -> c.getIdentifier()).toList());
		onEdt(() -> {
			internal.hideColumns(size);
			return null;
		});

		SEOSpiderUI next = onEdt(() -> {
			SEOSpiderUI window = new SEOSpiderUI(BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig()),
					new UiSettings(new ProjectProperties().getDataDir()));
			window.setVisible(true);
			return window;
		});
		Thread.sleep(1000);

		assertEquals(bounds, onEdt(() -> next.getBounds()));
		assertEquals(333, (int) onEdt(() -> mainSplitPane(next).getDividerLocation()));
		JTable nextInternal = (JTable) find(find(find(next, c -> c instanceof Tabs), "Internal"), "results");
		assertFalse(onEdt(() -> Collections.list(nextInternal.getColumnModel().getColumns()).stream()
				.anyMatch(c -> "Size".equals(c.getHeaderValue()))));
		// Shows the column again and closes the second window; the frame's bounds and divider stay
		// as set.
		onEdt(() -> {
			internal.showColumns(size);
			next.dispose();
			return null;
		});
	}

	@Test
	void withoutAKeyTheSavedDefaultsAreNotLoaded() throws Exception
	{
		SpiderConfig render = new SpiderConfig();
		render.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER);
		// Saves a default config in render mode; the window built next, with no key, is expected
		// to ignore it and show text mode in the Spider dialog.
		new ConfigSaver().save(null, render);

		SEOSpiderUI next = onEdt(() -> new SEOSpiderUI(BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig()),
				new UiSettings(new ProjectProperties().getDataDir())));
		// The second menu is searched for the item labelled "Spider".
		Component spiderItem = find(next.getJMenuBar().getMenu(1).getPopupMenu(),
				c -> c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Spider"));
		SwingUtilities.invokeLater(((JMenuItem) spiderItem)::doClick);
		JDialog dialog = (JDialog) waitFor(() -> showingDialog(d -> d.getTitle().equals("Spider Configuration")));

		// The mode combo is found as the one whose selection is "Text Only" or "JavaScript".
		assertEquals(CrawlerMode.TEXT.getLocalizedName(), onEdt(() -> ((JComboBox) find(dialog,
				c -> c instanceof JComboBox && ((JComboBox) c).getSelectedItem() instanceof String
						&& ((String) ((JComboBox) c).getSelectedItem()).matches("Text Only|JavaScript"))).getSelectedItem()));
		onEdt(() -> {
			dialog.dispose();
			next.dispose();
			// Deletes the saved default, so windows built later do not read it.
			return Files.deleteIfExists(Path.of(new ProjectProperties().getDataDir(), "default.seospiderconfig"));
		});
	}

	/** Selects the overview tree's node reached by the given name prefixes, one a level. */
	private static void selectOverviewNode(String... names) throws Exception
	{
		onEdt(() -> {
			JTree tree = (JTree) find(find(frame, c -> c instanceof CrawlOverviewPane), c -> c instanceof JTree);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (String name : names)
			{
				// If no child matches, node stays where it was, so the parent is selected instead.
				for (int i = 0; i < node.getChildCount(); i++)
				{
					if (node.getChildAt(i).toString().startsWith(name))
					{
						node = (DefaultMutableTreeNode) node.getChildAt(i);
						break;
					}
				}
			}
			tree.setSelectionPath(new TreePath(node.getPath()));
			return null;
		});
	}

	/** Waits for the graph view to show the element's pie chart, drawn on the JavaFX thread. */
	private static void waitForPieChart(String title) throws Exception
	{
		// Only a showing JFXPanel counts, and only when its scene root is a PieChart with the
		// given title.
		waitFor(() -> onEdt(() -> find(frame, c -> c instanceof JFXPanel && c.isShowing() && ((JFXPanel) c).getScene() != null
				&& ((JFXPanel) c).getScene().getRoot() instanceof PieChart
				&& title.equals(((PieChart) ((JFXPanel) c).getScene().getRoot()).getTitle()))));
	}

	private static void crawl(String url) throws Exception
	{
		start(url);
		waitForIdle();
	}

	private static void start(String url) throws Exception
	{
		onEdt(() -> {
			((ClearableTextField) find(frame, "urlField")).setTextValue(url);
			button("startButton").doClick();
			return null;
		});
	}

	private static void waitForIdle() throws Exception
	{
		// Both buttons are read in one event-thread call, so the two states come from the same
		// moment.
		waitFor(() -> onEdt(() -> button("startButton").isEnabled() && !button("stopButton").isEnabled() ? Boolean.TRUE : null));
	}

	/** Opens a file chooser with the given action, selects the file and approves it. */
	private static void chooseFile(Runnable opener, File file) throws Exception
	{
		// invokeLater, because the chooser dialog is modal; the test thread finds it among showing
		// dialogs and approves it on the event thread.
		SwingUtilities.invokeLater(opener);
		JFileChooser chooser = (JFileChooser) waitFor(() -> {
			JDialog dialog = showingDialog(d -> find(d, c -> c instanceof JFileChooser) != null);
			return dialog == null ? null : find(dialog, c -> c instanceof JFileChooser);
		});
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	/** Waits for the "Reading File" window to allow OK, and presses it. */
	private static void confirmProgressWindow() throws Exception
	{
		// The OK button is returned only once it is enabled, so the click is not lost on a
		// disabled button.
		AbstractButton ok = (AbstractButton) waitFor(() -> onEdt(() -> {
			Component button = findShowing("progressOk");
			return button != null && button.isEnabled() ? button : null;
		}));
		onEdt(() -> {
			ok.doClick();
			return null;
		});
	}

	private static List<String> addresses(String tab, String filter) throws Exception
	{
		onEdt(() -> {
			// The chosen filter stays selected after this call, until clearResults resets it
			// before the next test.
			tabs().selectFilter(tab, filter);
			return null;
		});
		return addresses(tab);
	}

	private static List<String> addresses(String tab) throws Exception
	{
		return column(tab, "Address");
	}

	private static List<String> column(String tab, String name) throws Exception
	{
		return onEdt(() -> {
			// Refreshes the views first, so rows added by the crawl reach the table before it is
			// read.
			tabs().refreshViews();
			JTable table = resultsTable(tab);
			int column = -1;
			for (int i = 0; i < table.getColumnCount(); i++)
			{
				// Searches in view order; if several headers match, the last one wins.
				if (table.getColumnName(i).equals(name))
				{
					column = i;
				}
			}
			List<String> values = new ArrayList<String>();
			for (int row = 0; row < table.getRowCount(); row++)
			{
				// String.valueOf turns an empty cell into "null" rather than failing.
				values.add(String.valueOf(table.getValueAt(row, column)));
			}
			return values;
		});
	}

	private static JTable resultsTable(String tab)
	{
		return (JTable) find(find(tabbedPane(), tab), "results");
	}

	private static Tabs tabs()
	{
		return (Tabs) find(frame, c -> c instanceof Tabs);
	}

	private static JTabbedPane tabbedPane()
	{
		return (JTabbedPane) find(tabs(), c -> c instanceof JTabbedPane);
	}

	private static JSplitPane mainSplitPane(SEOSpiderUI window)
	{
		// Returns the first vertical split pane found by the depth-first search.
		return (JSplitPane) find(window, c -> c instanceof JSplitPane && ((JSplitPane) c).getOrientation() == JSplitPane.VERTICAL_SPLIT);
	}

	private static AbstractButton button(String name)
	{
		return (AbstractButton) find(frame, name);
	}

	private static JDialog showingDialog(Predicate<JDialog> test)
	{
		for (Window window : Window.getWindows())
		{
			if (window instanceof JDialog && window.isShowing() && test.test((JDialog) window))
			{
				return (JDialog) window;
			}
		}
		return null;
	}

	private static Component findShowing(String name)
	{
		for (Window window : Window.getWindows())
		{
			// Both the window and the component must be showing, so hidden copies of a named
			// component are skipped.
			Component found = window.isShowing() ? find(window, name) : null;
			if (found != null && found.isShowing())
			{
				return found;
			}
		}
		return null;
	}

	private static Component find(Component root, String name)
	{
		return find(root, c -> name.equals(c.getName()));
	}

	private static Component find(Component root, Predicate<Component> test)
	{
		// Depth-first, root first, then children in container order; the first match is returned.
		if (test.test(root))
		{
			return root;
		}
		if (root instanceof Container)
		{
			for (Component child : ((Container) root).getComponents())
			{
				Component found = find(child, test);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static <T> T onEdt(Callable<T> call) throws Exception
	{
		// One-element arrays carry the result and any exception out of the Runnable, which can
		// neither return a value nor throw a checked exception.
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result[0] = call.call();
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
		});
		if (failure[0] != null)
		{
			// Rethrown on the caller's thread, so a failing check inside the callable fails the
			// test instead of being lost on the event thread.
			throw failure[0];
		}
		return (T) result[0];
	}

	private static Object waitFor(Callable<Object> condition) throws Exception
	{
		// Each wait has a 20-second deadline and polls every 50 ms; an exception from the
		// condition ends the wait at once.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			Object value = condition.call();
			if (value != null)
			{
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
