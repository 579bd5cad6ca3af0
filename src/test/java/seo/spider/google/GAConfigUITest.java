/*
 * Drives the Google Analytics configuration dialog from a click on its connect button through to a
 * stored account and a list of views. The Google endpoints point at local servers started by
 * GoogleStandIns, and user.home is moved to a temporary directory so stored credentials land
 * there. Components are found by their Swing names through a recursive search. Construction and
 * the click run on the event dispatch thread; the test then polls the status label until it reads
 * Connected.
 */
package seo.spider.google;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.SpiderConfig;
import seo.spider.configwindows.google.analytics.GAConfigUI;
import seo.spider.google.service.GoogleEndpoints;
import seo.spider.google.service.GoogleServices;
import seo.spider.google.standin.GoogleStandIns;
import seo.spider.results.CrawlResults;
import seo.spider.ui.UIStateCoordinator;

/**
 * Connects an Analytics account through the dialog, against the sign-in and API stand-ins on 127.0.0.1.
 */
class GAConfigUITest
{
	@TempDir
	File home;
	private String oldHome;
	private GoogleStandIns standIns;

	@BeforeEach
	void start() throws Exception
	{
		// The previous user.home is kept so stop can restore it for later tests in the same JVM.
		oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		// Port 0 lets the servers take a free port, and getUrl gives the address that the endpoint
		// property then points to.
		standIns = new GoogleStandIns(0, GoogleStandIns.class.getResourceAsStream("google-standin-data.txt"), List.of("http://127.0.0.1:1/"));
		System.setProperty(GoogleEndpoints.SERVER_PROPERTY, standIns.getUrl());
	}

	@AfterEach
	void stop()
	{
		standIns.stop();
		System.clearProperty(GoogleEndpoints.SERVER_PROPERTY);
		System.setProperty("user.home", oldHome);
	}

	@Test
	void connectingANewAccountStoresItAndListsItsViews() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		CrawlResults results = new CrawlResults(config);
		GoogleServices google = new GoogleServices(config);
		// A one-element array lets the lambda hand the dialog out, since a local captured by a
		// lambda must be effectively final.
		GAConfigUI[] dialog = new GAConfigUI[1];
		// invokeAndWait builds the dialog and clicks connect on the event dispatch thread and
		// returns only when both are done, so the lookups that follow see the finished component
		// tree.
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new GAConfigUI(google.getAnalyticsService(), config, results, new UIStateCoordinator(results), google.getCredentials());
			((JButton) find(dialog[0], "connect")).doClick();
		});
		JLabel status = (JLabel) find(dialog[0], "status");
		// Polls every 10 ms; after 2000 attempts, about 20 seconds, the assertion fails and shows
		// the current status text.
		for (int waited = 0; !status.getText().startsWith("Connected"); waited++)
		{
			assertTrue(waited < 2000, status.getText());
			Thread.sleep(10);
		}

		assertEquals("Connected to analyst@example.com", status.getText());
		// Each view entry joins account, property and view with the › character.
		assertEquals(List.of("Example Account › Example Site › All Web Site Data", "Example Account › Example Site › Filtered View"),
				items((JComboBox<?>) find(dialog[0], "views")));
		assertEquals(List.of("analyst@example.com"), google.getAnalyticsService().getAccountManager().getAccountNames());
		assertEquals("1001", google.getAnalyticsService().getAccountConfig().getProfileId());
	}

	/**
	 * Reads the combo items on the event dispatch thread, where Swing models are meant to be
	 * accessed, and returns each item's toString.
	 */
	private static List<String> items(JComboBox<?> combo) throws Exception
	{
		List<String> items = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < combo.getItemCount(); i++)
			{
				items.add(combo.getItemAt(i).toString());
			}
		});
		return items;
	}

	/**
	 * Depth-first search by component name: the first match in container order wins, and null
	 * comes back when no component has the name.
	 */
	private static Component find(Container container, String name)
	{
		for (Component child : container.getComponents())
		{
			if (name.equals(child.getName()))
			{
				return child;
			}
			if (child instanceof Container)
			{
				Component found = find((Container) child, name);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
