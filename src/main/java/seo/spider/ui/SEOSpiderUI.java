/*
 * Starts the application and builds its main window. main prepares the runtime, asks before
 * running beside another instance, bootstraps the licence and loads the UI settings, then builds
 * the window on the Swing event thread. The constructor creates the shared crawl config and
 * results and the crawl queue, and hands these to the panels and menus. It registers those
 * components with the UI state coordinator and the control panel's refresh list, lays them out in
 * nested split panes, and routes window closing through the exit handler. The first mode is set
 * only after this wiring, and the saved layout is restored last.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javafx.application.Platform;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.spider.SpiderQueue;
import seo.spider.ui.exit.ConfigurationMenu;
import seo.spider.ui.exit.FileMenu;
import seo.spider.ui.exit.ReportsMenu;
import seo.spider.util.AppVersion;
import seo.spider.util.KnownErrorList;
import seo.spider.util.StartupSetup;
import uk.co.mivotor.utils.boostrap.BootStrapResponse;
import uk.co.mivotor.utils.boostrap.BootStrapper;
import uk.co.mivotor.utils.dialogs.content.AboutContent;
import uk.co.mivotor.utils.prefs.PreferencesFactory;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.utils.OneInstanceChecker;

/**
 * The main window, and the start of the application.
 */
public class SEOSpiderUI extends JFrame {

	private static final Logger logger = LogManager.getLogger(SEOSpiderUI.class);

	private final BootStrapResponse bootStrapResponse;

	/**
	 * main calls this inside invokeLater, so the window is built on the event thread.
	 */
	SEOSpiderUI(BootStrapResponse bootStrapResponse, UiSettings uiSettings) {
		super(AppVersion.getTitleWithVersion());
		this.bootStrapResponse = bootStrapResponse;
		SpiderConfig spiderConfig = new SpiderConfig();
		// This one licence flag controls the config, whether defaults are loaded, the offer to
		// save on exit and the File menu.
		boolean licensed = bootStrapResponse.getLicenceStatus().isValidAndActive();
		spiderConfig.setLicensed(licensed);
		// Saving the defaults needs a licence, and so does loading them.
		if (licensed) {
			ConfigSaver.loadDefaults(spiderConfig);
		}

		CrawlResults results = new CrawlResults(spiderConfig);
		SpiderQueue spiderQueue = new SpiderQueue();
		// Started here, before the control panel that is given the queue.
		spiderQueue.start();
		GoogleServices googleServices = new GoogleServices(spiderConfig);
		// Passes crawl state changes to the menus and panels registered with addListener below.
		UIStateCoordinator uiState = new UIStateCoordinator(results);
		ExportManager exportManager = new ExportManager(uiSettings, results, this, this);
		DetailsPanel detailsPanel = new DetailsPanel(results);
		SpiderControlPanel controlPanel = new SpiderControlPanel(this, spiderQueue, spiderConfig, results, googleServices, uiState, uiSettings);
		Tabs tabs = new Tabs(results, exportManager, detailsPanel, controlPanel);
		DetailPaneHost detailPaneHost = DetailPaneFactory.createDetailPane(uiSettings, results);
		CrawlOverviewPane overviewPane = new CrawlOverviewPane(results, tabs, detailPaneHost);
		// The tabs and the graph pane must know the selection manager before the first mode builds them.
		tabs.setCrawlOverviewTreeSelectionMgr(overviewPane);
		detailPaneHost.setChartSelectionListener(overviewPane);

		// Unlicensed users cannot save a crawl, so they are not offered a save on exit.
		ExitHandler exitHandler = new ExitHandler(this, uiState, licensed);
		FileMenu fileMenu = new FileMenu(uiSettings, this, licensed, controlPanel, uiState, exitHandler, spiderConfig);
		// The exit handler is needed to build the File menu, so the menu is attached to it as its
		// exit listener afterwards.
		exitHandler.setExitListener(fileMenu);
		ConfigurationMenu configurationMenu = new ConfigurationMenu(this, spiderConfig, results, uiSettings, uiState, googleServices, tabs);
		ReportsMenu reportsMenu = new ReportsMenu(exportManager);
		uiState.addListener(configurationMenu);
		uiState.addListener(reportsMenu);
		uiState.addListener(tabs);
		uiState.addListener(overviewPane);
		uiState.addListener(detailsPanel);
		// After a refresh from the control panel, the tabs redraw their views and the overview
		// pane updates.
		controlPanel.addRefreshable(tabs::refreshViews);
		controlPanel.addRefreshable(overviewPane);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu.getFileMenu());
		menuBar.add(configurationMenu.getMenu());
		menuBar.add(reportsMenu.getMenu());
		menuBar.add(createHelpMenu());
		setJMenuBar(menuBar);

		JSplitPane sideSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, overviewPane);
		// 75% of any extra width goes to the results tabs. If the window gets 100 px wider, the
		// tabs gain 75 px and the overview pane 25 px.
		sideSplitPane.setResizeWeight(0.75);
		JSplitPane mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sideSplitPane, detailsPanel);
		// The upper area gets 70% of any extra height and the details panel the other 30%.
		mainSplitPane.setResizeWeight(0.7);
		getContentPane().add(controlPanel, BorderLayout.NORTH);
		getContentPane().add(mainSplitPane, BorderLayout.CENTER);
		getContentPane().add(controlPanel.getStatusBar(), BorderLayout.SOUTH);

		// With the default close action turned off, the window closes only if confirmExit allows
		// it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				exitHandler.confirmExit();
			}
		});
		setPreferredSize(new Dimension(1200, 800));
		// This first mode builds the tabs, so it follows the setup of the selection manager and
		// chart listener above.
		controlPanel.setMode(SpiderMode.SPIDER);
		// Runs last, once every split pane exists with its content, so the saved divider positions
		// apply to the finished layout.
		new WindowLayoutManager(this, mainSplitPane, sideSplitPane, detailPaneHost.getMainSplitPane(),
			detailsPanel.getPreviewSplitPane(), uiSettings).restoreLayout();
	}

	private JMenu createHelpMenu() {
		JMenu help = new JMenu("Help");
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(event -> showAbout());
		help.add(about);
		JMenuItem licence = new JMenuItem("Licence");
		// Each click builds a new modal dialog, which reads the licence again.
		licence.addActionListener(event -> new LicenceDialog(this, bootStrapResponse.getSystemInfo(), new LicenceKeyConfig()).setVisible(true));
		help.add(licence);
		return help;
	}

	private void showAbout() {
		String html = new AboutContent(bootStrapResponse.getSystemInfo(), 16, 12).generate();
		JOptionPane.showMessageDialog(this, new HtmlPane(html, this), "About", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void main(String[] args) {
		StartupSetup.configure();
		// The charts' JavaFX runtime stays up while a Mode switch takes every chart panel off screen.
		Platform.setImplicitExit(false);
		// The one data directory holds the instance marker, the preferences and the UI settings.
		String dataDir = new ProjectProperties().getDataDir();
		OneInstanceChecker instanceChecker = new OneInstanceChecker(dataDir);
		if (!instanceChecker.isOnlyInstance()) {
			int option = JOptionPane.showConfirmDialog(null, "The application appears to be running already, start anyway?",
				AppVersion.getTitleWithVersion(), JOptionPane.YES_NO_OPTION);
			// Choosing No, or closing the question, ends the process before anything is
			// bootstrapped.
			if (option != JOptionPane.YES_OPTION) {
				System.exit(0);
			}
			instanceChecker.becomeOnlyInstance();
		}
		BootStrapResponse bootStrapResponse = BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig());
		PreferencesFactory.setFilePath(dataDir);
		logger.info("Licence valid and active: " + bootStrapResponse.getLicenceStatus().isValidAndActive());
		UiSettings uiSettings = new UiSettings(dataDir);
		// Set before any Swing component exists so that every window uses it. If setting it fails,
		// the error is logged and the default look and feel stays.
		if (SystemUtils.IS_OS_WINDOWS && uiSettings.isWindowsLookAndFeelEnabled(false)) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				logger.error("Could not set the Windows look and feel", e);
			}
		}
		SwingUtilities.invokeLater(() -> {
			// The crash check runs on the event thread before the main window is built.
			new SwingCrashChecker(null).checkForCrashes(bootStrapResponse);
			new SEOSpiderUI(bootStrapResponse, uiSettings).setVisible(true);
		});
	}
}
