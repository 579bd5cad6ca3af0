/*
 * Builds the File menu for opening and saving crawls, recent crawls, saving or resetting defaults,
 * crawl actions and, except on macOS, exit. Opening passes a licence check, an idle check and an
 * optional confirmation before SpiderControlPanel loads the file. Saving passes the licence check
 * and a file chooser. The menu registers with uiState and uiSettings. The enabled state of the
 * Open item also serves as the record of whether the spider is idle.
 */
package seo.spider.ui.exit;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.CheckedFileChooser;
import seo.spider.ui.ConfigSaver;
import seo.spider.ui.ExitHandler;
import seo.spider.ui.MacOsDetector;
import seo.spider.ui.OptionsPanel;
import seo.spider.ui.RecentListListener;
import seo.spider.ui.UiSettings;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UIStateCoordinator;
import seo.spider.ui.filefilter.FileFilters;
import seo.spider.util.AppVersion;
import uk.co.mivotor.resources.strings.UiStrings;

public class FileMenu implements RecentListListener, OptionsPanel, ExitListener
{
   private static final Logger logger = LogManager.getLogger(FileMenu.class.getName());

   private UiSettings uiSettings;

   private Component parent;

   /**
    * When false, every open, save and defaults action stops with a notice instead.
    */
   private final boolean licensed;

   private SpiderControlPanel controlPanel;

   private JMenu fileMenu;

   private JMenuItem openItem;

   private JMenuItem saveItem;

   private JMenu defaultsMenu;

   private CheckedFileChooser fileChooser;

   private RecentCrawlsMenu recentCrawlsMenu;

   private CrawlActionsMenu crawlActionsMenu;

   private UIStateCoordinator uiState;

   private ExitHandler exitHandler;

   private SpiderConfig config;

   public FileMenu(UiSettings uiSettings, Component parent, boolean licensed,
         SpiderControlPanel controlPanel, UIStateCoordinator uiState, ExitHandler exitHandler,
         SpiderConfig config)
   {
      this.uiSettings = uiSettings;

      this.parent = parent;

      this.licensed = licensed;

      this.controlPanel = controlPanel;

      this.uiState = uiState;

      this.exitHandler = exitHandler;

      this.config = config;

      // Both helper menus are created before buildFileMenu, which adds their entries.
      recentCrawlsMenu = new RecentCrawlsMenu(uiSettings, this);

      crawlActionsMenu = new CrawlActionsMenu(uiSettings, controlPanel);

      buildFileMenu();

      uiState.addListener(this);

      this.uiSettings.addListener(this);

      fileChooser = new CheckedFileChooser();
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      // Preselects "crawl" as the file name the chooser shows.
      fileChooser.setSelectedFile(new File("crawl"));
      // With the accept-all filter removed, the chooser lists only directories and crawl data
      // files.
      fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
      fileChooser.setFileFilter(FileFilters.crawlDataFilter());
   }

   private void buildFileMenu()
   {
      fileMenu = new JMenu(UiStrings.getFileMenuTitle());

      openItem = new JMenuItem(UiStrings.getOpenLabel());
      openItem.addActionListener(event -> promptOpenCrawl());
      fileMenu.add(openItem);
      fileMenu.add(recentCrawlsMenu.getMenu());

      saveItem = new JMenuItem(UiStrings.getSaveLabel());
      saveItem.addActionListener(event -> saveCrawl());
      // Stays disabled until clearResults turns input on.
      saveItem.setEnabled(false);
      fileMenu.add(saveItem);

      fileMenu.add(new JSeparator());

      buildDefaultsMenu();

      crawlActionsMenu.addToMenu(fileMenu);

      // macOS gets no Exit entry here; on other systems it asks ExitHandler to confirm first.
      if (!MacOsDetector.isMacOs())
      {
         fileMenu.add(new JSeparator());

         JMenuItem exitItem = new JMenuItem(UiStrings.getExitLabel());
         exitItem.addActionListener(event -> exitHandler.confirmExit());
         fileMenu.add(exitItem);
      }
   }

   private void buildDefaultsMenu()
   {
      defaultsMenu = new JMenu(UiStrings.getDefaultsMenuTitle());

      JMenuItem saveDefaults = new JMenuItem(UiStrings.getSaveDefaultsLabel());
      saveDefaults.addActionListener(event -> saveDefaults());
      saveDefaults.setToolTipText("Saves your current configuration as default.");
      defaultsMenu.add(saveDefaults);

      JMenuItem resetDefaults = new JMenuItem(UiStrings.getResetDefaultsLabel());
      resetDefaults.addActionListener(event -> resetDefaults());
      resetDefaults.setToolTipText(
            "Resets your current configuration to the default and saves as default.");
      defaultsMenu.add(resetDefaults);

      fileMenu.add(defaultsMenu);
   }

   private void setInputEnabled(boolean enabled)
   {
      logger.info("FileMenu setInputEnabled(" + enabled + ")");

      openItem.setEnabled(enabled);
      saveItem.setEnabled(enabled);

      defaultsMenu.setEnabled(enabled);

      // The helper menus take a loading flag, so they get the inverse of enabled.
      recentCrawlsMenu.setLoading(!enabled);
      crawlActionsMenu.setLoading(!enabled);
   }

   @Override
   public void setLoading(boolean isLoading)
   {
      // Disables input whatever isLoading says; only clearResults turns it back on.
      setInputEnabled(false);
   }

   @Override
   public void clearResults()
   {
      setInputEnabled(true);
   }

   @Override
   public void applyOptions(UIModeConfig state)
   {
      // The recent crawls flag goes to the crawl actions menu, not to recentCrawlsMenu.
      crawlActionsMenu.setRecentCrawlsVisible(state.isShowRecentCrawlList());

      saveItem.setVisible(state.isShowSaveMenuItem());
   }

   private boolean checkLicence()
   {
      // Shows a notice before returning false, so callers only need to skip their action.
      if (!licensed)
      {
         JOptionPane.showMessageDialog(parent, "This option is only available to licenced users.",
               "Licence Required", JOptionPane.INFORMATION_MESSAGE);
      }

      return licensed;
   }

   private boolean checkSpiderIdle()
   {
      // The Open item is off from setLoading until clearResults, so its state stands in for
      // whether the spider is busy.
      if (!openItem.isEnabled())
      {
         JOptionPane.showMessageDialog(parent,
               "Project files can only be loaded when the Spider is Inactive.", "Spider Busy",
               JOptionPane.INFORMATION_MESSAGE);
      }

      return openItem.isEnabled();
   }

   /**
    * Public entry point, for example from the recent crawls list. Unlike promptOpenCrawl it checks
    * for a running crawl itself, because its callers need not be disabled while loading.
    */
   public void openCrawl(File file)
   {
      // The checks run left to right: an unlicensed user sees only the licence notice, and the
      // confirmation appears only when both earlier checks pass.
      if (checkLicence() && checkSpiderIdle() && confirmClearResults())
      {
         loadCrawlFile(file);
      }
   }

   private void loadCrawlFile(File file)
   {
      logger.info("Opening Spider crawl file '" + file.toString() + "'");

      controlPanel.loadCrawl(file);
   }

   private boolean confirmClearResults()
   {
      // The user is asked only while uiState reports isRestoring; otherwise loading goes ahead
      // without a prompt.
      boolean okToContinue = !uiState.isRestoring();
      if (!okToContinue)
      {
         // A Yes answer returns true; No or closing the dialog returns false.
         int resp = JOptionPane.showConfirmDialog(null,
               "Opening a saved crawl will clear your results, are you sure you want to continue?",
               AppVersion.getTitleWithVersion(), JOptionPane.YES_NO_OPTION);
         okToContinue = (resp == JOptionPane.YES_OPTION);
      }

      return okToContinue;
   }

   private void promptOpenCrawl()
   {
      // Needs no idle check, because it runs only from the Open item, which setLoading disables.
      if (checkLicence() && confirmClearResults())
      {
         // Each dialog opens in the last directory held by uiSettings.
         fileChooser.setCurrentDirectory(new File(uiSettings.getLastDirectory()));

         int option = fileChooser.showOpenDialog(parent);

         if (option == CheckedFileChooser.APPROVE_OPTION)
         {
            loadCrawlFile(fileChooser.getSelectedFile());
         }
         else
         {
            logger.info("Crawl load cancelled");
         }
      }
   }

   public void saveCrawl()
   {
      if (checkLicence())
      {
         promptSaveCrawl();
      }
   }

   /**
    * Offered by ExitHandler when the user chooses to save unsaved results before exit.
    */
   @Override
   public void save()
   {
      // Applies the same licence guard as the Save menu item.
      saveCrawl();
   }

   public void saveDefaults()
   {
      if (checkLicence())
      {
         // A fresh ConfigSaver is made for each action and gets the dialog owner and the shared
         // configuration.
         new ConfigSaver().save(parent, config);
      }
   }

   public void resetDefaults()
   {
      if (checkLicence())
      {
         new ConfigSaver().reset(parent, config);
      }
   }

   private void promptSaveCrawl()
   {
      fileChooser.setCurrentDirectory(new File(uiSettings.getLastDirectory()));

      int option = fileChooser.showSaveDialog(parent);

      if (option == CheckedFileChooser.APPROVE_OPTION)
      {
         File file = fileChooser.getSelectedFile();

         logger.info("Saving Crawl to file '" + file.toString() + "'");

         controlPanel.saveCrawl(file);

         // Clears uiState's restore flag once the file has gone to the control panel; a cancelled
         // save leaves the flag unchanged.
         uiState.clearRestoreFlag();
      }
      else
      {
         logger.info("Project save cancelled");
      }
   }

   public JMenu getFileMenu()
   {
      return fileMenu;
   }

   @Override
   public void recentListChanged()
   {
      // Both menus show the recent list, so both rebuild when it changes.
      recentCrawlsMenu.rebuild();
      crawlActionsMenu.rebuild();
   }
}
