/*
 * Provides the Upload List button and the popup menu behind it, and loads a URL list from one of
 * five sources: a file, typed text, the clipboard, a sitemap URL or a sitemap index URL. Each menu
 * action clears both loaders and then builds a fresh loader whose events pass through a
 * BufferedProgressListener into a ProgressWindow. A ProgressDialogController then calls back
 * onButtonOne or onButtonTwo. When the spider starts, startJob submits a CrawlTask over
 * getActiveList, which takes the file or sitemap list first and the manual list otherwise. The
 * setEnabled, start and stop calls from the SpiderControl side switch the button and the shared
 * crawl settings.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.loader.ManualUrlListLoader;
import seo.spider.loader.UrlListLoader;
import seo.spider.loader.UrlListReaderConfig;
import seo.spider.loader.UrlSet;
import seo.spider.results.CrawlResults;
import seo.spider.spider.CrawlTask;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderQueue;
import seo.spider.ui.button.ButtonWithPopup;

import uk.co.mivotor.resources.strings.UiStrings;
import uk.co.mivotor.utils.swing.ZoomScaler;

public class UrlListPanel implements ActionListener, SpiderControl, ProgressDialogListener {

  private static final Logger logger = LogManager.getLogger(UrlListPanel.class.getName());
  /**
   * The same label text becomes the menu item title and is compared in actionPerformed, so the two
   * always agree.
   */
  private static final String sitemapCommand = UiStrings.sitemapMenuLabel();

  private final Component parent;
  private final UiSettings uiSettings;
  private final SpiderConfig config;
  private final Refreshable spiderHost;
  private final JButton uploadButton;
  private final FileChooserSetup fileChooserSetup;
  private final JTextArea manualUrlArea;
  /**
   * Not final: every file or sitemap load replaces this loader, and the new one reports to a new
   * progress listener.
   */
  private UrlListLoader urlListLoader;
  /**
   * Replaced on every typed or pasted load, in the same way as urlListLoader.
   */
  private ManualUrlListLoader manualListLoader;
  private final WindowTitleUpdater titleUpdater;
  /**
   * Set by each load path before loading starts, then shown in the window title when the user
   * confirms. It stays null until the first load.
   */
  private String fileName;

  /**
   * The button stays hidden until setEnabled is called. Both loaders start with an empty UrlSet,
   * so hasValidInput is false and getActiveList is empty.
   */
  public UrlListPanel(Component parent, UiSettings uiSettings, SpiderConfig config, Refreshable spiderHost, JPanel panel, WindowTitleUpdater titleUpdater) {
      this.parent = parent;
      this.uiSettings = uiSettings;
      this.config = config;
      this.spiderHost = spiderHost;
      uploadButton = createUploadButton();
      fileChooserSetup = new FileChooserSetup(uiSettings);
      manualUrlArea = new JTextArea();
      new AncestorFocusListener(manualUrlArea);
      urlListLoader = new UrlListLoader(new UrlSet(), this.config);
      manualListLoader = new ManualUrlListLoader(new UrlSet(), this.config);
      this.titleUpdater = titleUpdater;
      // The button is hidden here and shown only by setEnabled.
      setButtonVisible(false);
      panel.add(uploadButton);
  }

  @Override
  public void setEnabled(boolean value) {
      // Resets the label, which onButtonTwo also does.
      uploadButton.setText("Upload List");
      setButtonVisible(true);

      // These settings are written to the shared SpiderConfig and stay there. Neither refresh nor
      // stop resets them.
      config.getCrawlConfig().setCrawlListOnly(true);
      config.getCrawlConfig().setSearchDepthLimit(0);
      config.getCrawlConfig().setSearchDepthLimitEnabled(true);
      config.getCrawlConfig().setAlwaysFollowRedirects(true);

      // Both the internal URL check and internal crawling are switched on as part of list mode.
      config.getSettings().mInteralURLConfig
              .setCheckEnabled(true);
      config.getSettings().mInteralURLConfig
              .setCrawlEnabled(true);
  }

  @Override
  public void refresh() {
      // Only the file loader is cleared here. A typed or pasted list survives in manualListLoader,
      // so hasValidInput can still be true afterwards.
      setButtonVisible(false);
      urlListLoader.clear();
  }

  @Override
  public boolean hasValidInput() {
      // True when either loader holds at least one URL. With both empty, the caller gets the
      // message and title below.
      return !urlListLoader.getUrls().isEmpty() || !manualListLoader.getUrls().isEmpty();
  }

  @Override
  public String getInvalidInputMessage() {
      return "Please upload a valid URL list file.";
  }

  @Override
  public String getInvalidInputTitle() {
      return "Invalid URL list";
  }

  @Override
  public void start() {
      // The button stays disabled while a crawl runs, so the list cannot be replaced until stop
      // re-enables it.
      uploadButton.setEnabled(false);
  }

  @Override
  public void stop() {
      uploadButton.setEnabled(true);
  }

    @Override
    public void onListChanged(List list) {
        // A list restored from a saved crawl goes into the file loader. getActiveList prefers that
        // loader, so this list is crawled ahead of any manual list.
        urlListLoader.setUrls(list);
        titleUpdater.setDetail("Loaded from saved crawl");
    }

    @Override
    public UIModeConfig getFilter() {
        // A new config is built on every call. Only the recent crawl list is hidden; all other
        // flags and tabs keep UIModeConfig's defaults.
        return new UIModeConfig(SpiderMode.LIST)
        .setShowRecentCrawlList(false); 
        
    }

    @Override
    public void startJob(SpiderQueue queue, SpiderConfig config,
            CrawlResults results, SpiderObserver observer, GoogleServices gs) {
        // The list is chosen at submit time. The config used is the parameter, which shadows the
        // field of the same name.
        queue.submit( new CrawlTask(results, config,
                    getActiveList(), observer, gs));
    }

    /**
     * Called by ProgressDialogController when the user confirms the loaded list. The title shows
     * the file name, the sitemap URL, or the manual or pasted list name.
     */
    @Override
    public void onButtonOne() {
        //Will start the spider
        logger.info("User clicked OK after loading the file list, starting the spider");
        spiderHost.refresh();
        // fileName holds whatever the most recent load path stored: a file name, a URL string, or
        // the manual or pasted list name.
        titleUpdater.setDetail(fileName);
    }

    /**
     * Both loaders are cleared, so a cancelled typed or pasted list is not crawled either.
     */
    @Override
    public void onButtonTwo() {
        logger.info("User clicked Cancel clearing data");
        uploadButton.setText("Upload List");
        urlListLoader.clear();
        manualListLoader.clear();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
      // Both loaders are emptied before any source is asked for. Only the new source's URLs can
      // then be crawled, and a cancelled dialog leaves no list at all.
      urlListLoader.clear();
      manualListLoader.clear();
      // A JMenuItem's action command defaults to its text, so these strings must match the titles
      // given in createUploadMenu. Any other command falls through to the sitemap index item.
      if("From a File...".equals(actionEvent.getActionCommand())) {
          chooseFileList();
      } else if("Enter Manually...".equals(actionEvent.getActionCommand())) {
          enterUrlsManually();
      } else if("Paste".equals(actionEvent.getActionCommand())) {
          pasteUrls();
      } else if(sitemapCommand.equals(actionEvent.getActionCommand())) {
          askSitemapUrl();
      } else
          askSitemapIndexUrl();
  }

  private void askSitemapIndexUrl() {
      logger.info("Asking user for sitemap index URL");
      // promptForUrl returns null when the user cancels, so nothing is loaded and both loaders
      // stay empty.
      URL url = new UrlPromptDialog(parent).promptForUrl();
      if (url != null)
          loadSitemapIndex(url);
  }

  private void askSitemapUrl() {
      logger.info("Asking user for sitemap URL");
      URL url = new UrlPromptDialog(parent).promptForUrl();
      if (url != null)
          loadSitemap(url);
  }

  private void loadSitemapIndex(URL url) {
      // The URL string doubles as the title detail shown when the user confirms.
      fileName = url.toString();
      ProgressWindow progressWindow = new ProgressWindow();
      ProgressWindowListener progressWindowListener = new ProgressWindowListener(progressWindow);
      BufferedProgressListener listener = new BufferedProgressListener(progressWindowListener);
      // The chain is loader, then BufferedProgressListener, then ProgressWindowListener, then
      // ProgressWindow. The buffered layer posts each event to the Swing event thread and batches
      // URLs to about two window updates a second.
      urlListLoader = new UrlListLoader(listener, config);
      urlListLoader.loadSitemapIndex(url);
      // The load is started before the dialog is shown, and the dialog's buttons call back
      // onButtonOne or onButtonTwo.
      new ProgressDialogController(progressWindow, parent, this).show();
  }

  private void loadSitemap(URL url) {
      // Same pipeline as loadSitemapIndex; only the loader call differs.
      fileName = url.toString();
      ProgressWindow progressWindow = new ProgressWindow();
      ProgressWindowListener progressWindowListener = new ProgressWindowListener(progressWindow);
      BufferedProgressListener listener = new BufferedProgressListener(progressWindowListener);
      urlListLoader = new UrlListLoader(listener, config);
      urlListLoader.loadSitemap(url);
      new ProgressDialogController(progressWindow, parent, this).show();
  }


  private void pasteUrls(){
      // Clipboard text takes the same path as typed text, so it is parsed by ManualUrlListLoader.
      String manualUrls = ClipboardUtils.pasteFromClipboard(parent);
      fileName = UiStrings.pastedListName();
      loadManualUrls(manualUrls);
  }

  private void chooseFileList() {
      logger.info("Asking user to upload file list");
      CheckedFileChooser chooser = createFileChooser();
      int result = chooser.showOpenDialog(parent);
      // Only an approved selection loads anything. Cancel or close leaves both loaders empty,
      // because actionPerformed already cleared them.
      if (result == JFileChooser.APPROVE_OPTION)
          loadFileList(chooser);
      else
          logger.info("File selection cancelled");
  }

  private CheckedFileChooser createFileChooser() {
      CheckedFileChooser chooser = new CheckedFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      // With the accept-all filter removed, the user must pick one of the seven formats from
      // FileChooserSetup. That choice decides the format name passed to the reader.
      chooser.removeChoosableFileFilter(chooser.getAcceptAllFileFilter());
      chooser.setSelectedFile(new File("urllist"));
      fileChooserSetup.setupFileChooser(chooser);
      // The chooser opens in the directory saved from the previous successful selection.
      chooser.setCurrentDirectory(new File(uiSettings.getLastDirectory()));
      return chooser;
  }

  private void loadFileList(CheckedFileChooser chooser) {
      // The filter and directory are saved before loading starts, so they are remembered even if
      // the file then fails to load.
      fileChooserSetup.saveLastFileFilter(chooser);
      uiSettings.setLastDirectory(chooser.getCurrentDirectory().toString());

      File selectedFile = chooser.getSelectedFile();
      this.fileName = selectedFile.getName();

      // The format name comes from the selected filter, not from the file extension.
      String format = ExportFilters.getSelectedFormatName(chooser);
      // Combines the chosen format with the crawl's crawler mode.
      UrlListReaderConfig urlListReaderConfig = new UrlListReaderConfig(format, config.getCrawlConfig().getCrawlerMode());
      ProgressWindow progressWindow = new ProgressWindow();
      ProgressWindowListener progressWindowListener = new ProgressWindowListener(progressWindow);
      BufferedProgressListener listener = new BufferedProgressListener(progressWindowListener);
      urlListLoader = new UrlListLoader(listener, config);
      urlListLoader.loadFile(selectedFile, urlListReaderConfig);
      new ProgressDialogController(progressWindow, parent, this).show();
  }

  private JComponent createManualEntryPanel() {
      JPanel result = new JPanel(new BorderLayout());
      // ZoomScaler sizes the panel at 600 by 400 scaled units.
      result.setPreferredSize(ZoomScaler.newDimension(600, 400));
      JLabel messageLabel = new JLabel("Manually enter or paste urls. " +
              "Each url must be on its own line and start with http:// or https://");
      messageLabel.setBorder(new EmptyBorder(0, 0, ZoomScaler.scale(5), 0));
      result.add(messageLabel, BorderLayout.PAGE_START);
      // The text area is reused between prompts. Clearing it here stops an earlier entry from
      // reappearing.
      manualUrlArea.setText("");
      manualUrlArea.setCaretPosition(0);
      manualUrlArea.setAutoscrolls(true);
      JScrollPane scroll = new JScrollPane(manualUrlArea);
      scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      result.add(scroll, BorderLayout.CENTER);
      return result;
  }

  private void enterUrlsManually() {
      logger.info("Asking user to enter file list manually");
      Object[] options = { "Next", "Cancel" };
      // showOptionDialog returns the index of the chosen option. Next is index 0, which equals
      // YES_OPTION. Cancel gives 1 and closing the dialog gives -1, and both count as cancelled.
      int result = JOptionPane.showOptionDialog(parent, createManualEntryPanel(), "URL List",
              JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
      if (result == JOptionPane.YES_OPTION) {
          fileName = UiStrings.manualListName();
        loadManualUrls(manualUrlArea.getText());
      } else
          logger.info("User cancelled manually entering a url list");
  }

  private void loadManualUrls(String manualUrls) {
      ProgressWindow progressWindow = new ProgressWindow();
      ProgressWindowListener progressWindowListener = new ProgressWindowListener(progressWindow);
      BufferedProgressListener listener = new BufferedProgressListener(progressWindowListener);
      // A new manual loader replaces the old one, so its events reach this load's progress window.
      manualListLoader = new ManualUrlListLoader(listener, config);
      manualListLoader.loadText(manualUrls);
      new ProgressDialogController(progressWindow, parent, this).show();
  }

  private List getActiveList() {
      // The file loader wins whenever it is non-empty. For example, with 3 file URLs and 5 manual
      // ones, the 3 file URLs are crawled. actionPerformed clears both loaders, so the two can
      // only overlap after onListChanged.
      return urlListLoader.getUrls().isEmpty() ?
              manualListLoader.getUrls()
              :
              urlListLoader.getUrls();
  }

  private void setButtonVisible(boolean isVisible) {
      uploadButton.setVisible(isVisible);
  }

  private JMenuItem createMenuItem(String title, String name) {
      JMenuItem item = new JMenuItem(title);
      // The component name is separate from the title. actionPerformed matches the title only.
      item.setName(name);
      item.addActionListener(this);
      return item;
  }

  private JButton createUploadButton() {
      ButtonWithPopup button = new ButtonWithPopup("Upload List", createUploadMenu());
      button.getButton().setPreferredSize(ZoomScaler.newDimension(115, 26));
      button.getButton().setName("uploadListButton");
      // Only the inner JButton is kept, so setText, setVisible and setEnabled elsewhere act on it.
      return button.getButton();
  }

  private JPopupMenu createUploadMenu() {
      JPopupMenu popupMenu = new JPopupMenu();
      // The item titles here must match the strings tested in actionPerformed. The fifth item
      // reaches the final else branch.
      popupMenu.add(createMenuItem("From a File...", "uploadFromFile"));
      //Add the manual version of entering the URL list
      popupMenu.add(createMenuItem("Enter Manually...", "uploadManual"));
      popupMenu.add(createMenuItem("Paste", "uploadPaste"));
      popupMenu.add(createMenuItem(sitemapCommand, "uploadSitemap"));
      popupMenu.add(createMenuItem("Download Sitemap Index...", "uploadSitemapIndex"));
      return popupMenu;
  }

}
