package seo.spider.ui;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.util.AppVersion;
import seo.spider.util.KnownErrorList;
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
	private final SpiderConfig spiderConfig = new SpiderConfig();

	SEOSpiderUI(BootStrapResponse bootStrapResponse) {
		super(AppVersion.getTitleWithVersion());
		this.bootStrapResponse = bootStrapResponse;
		spiderConfig.setLicensed(bootStrapResponse.getLicenceStatus().isValidAndActive());
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createHelpMenu());
		setJMenuBar(menuBar);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setPreferredSize(new Dimension(1200, 800));
		pack();
		setLocationRelativeTo(null);
	}

	private JMenu createHelpMenu() {
		JMenu help = new JMenu("Help");
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(event -> showAbout());
		help.add(about);
		JMenuItem licence = new JMenuItem("Licence");
		licence.addActionListener(event -> new LicenceDialog(this, bootStrapResponse.getSystemInfo(), new LicenceKeyConfig()).setVisible(true));
		help.add(licence);
		return help;
	}

	private void showAbout() {
		String html = new AboutContent(bootStrapResponse.getSystemInfo(), 16, 12).generate();
		JOptionPane.showMessageDialog(this, new HtmlPane(html, this), "About", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void main(String[] args) {
		String dataDir = new ProjectProperties().getDataDir();
		OneInstanceChecker instanceChecker = new OneInstanceChecker(dataDir);
		if (!instanceChecker.isOnlyInstance()) {
			int option = JOptionPane.showConfirmDialog(null, "The application appears to be running already, start anyway?",
				AppVersion.getTitleWithVersion(), JOptionPane.YES_NO_OPTION);
			if (option != JOptionPane.YES_OPTION) {
				System.exit(0);
			}
			instanceChecker.becomeOnlyInstance();
		}
		BootStrapResponse bootStrapResponse = BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig());
		PreferencesFactory.setFilePath(dataDir);
		logger.info("Licence valid and active: " + bootStrapResponse.getLicenceStatus().isValidAndActive());
		SwingUtilities.invokeLater(() -> {
			new SwingCrashChecker(null).checkForCrashes(bootStrapResponse);
			new SEOSpiderUI(bootStrapResponse).setVisible(true);
		});
	}
}
