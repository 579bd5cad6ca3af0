package seo.spider.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.loader.SerpDataStore;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResults;
import seo.spider.spider.SerpTask;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderQueue;
import seo.spider.google.service.GoogleServices;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * Allows user to upload SERP data.
 */
public class SerpUploadPanel implements ActionListener, SpiderControl, ProgressDialogListener {

  private static final Logger log = LogManager.getLogger(SerpUploadPanel.class.getName());

  private Component parent;

  private UiSettings uiSettings;

  private JButton uploadButton;

  private Refreshable refresher;

  private SerpFileFilters filterSet;

  private final WindowTitleUpdater titleUpdater;

  /**
   * Name of the file last chosen, shown in the window title once its entries are confirmed.
   */
  private String fileName;

  /**
   * Holds the loaded SERP entries. hasValidInput reports whether it is empty, and startJob hands
   * its entries to the task.
   */
  private final SerpDataStore serpData;


  /**
   * Constructs new panel.
   *
   * @param parentComponent the parent component
   * @param uiSettings the settings that keep the last folder and format
   * @param refresher the object refreshed after the upload
   * @param panel the panel to add the controls to
   * @param titleUpdater the window title, which shows the SERP file name
   */
  public SerpUploadPanel(Component parentComponent,
      UiSettings uiSettings, Refreshable refresher, JPanel panel, WindowTitleUpdater titleUpdater) {

    this.parent = parentComponent;
    this.uiSettings = uiSettings;

    uploadButton = new JButton("Upload File");
    uploadButton.setPreferredSize(ZoomScaler.newDimension(115, 26));
    uploadButton.setName("uploadSerpButton");
    uploadButton.addActionListener(this);
    // Stays hidden until setEnabled makes SERP upload the active input. refresh hides it again.
    setButtonVisible(false);

    this.refresher = refresher;

    filterSet = new SerpFileFilters(uiSettings);
    serpData = new SerpDataStore();
    this.titleUpdater = titleUpdater;

    panel.add(uploadButton);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#hasValidInput()
   */
  @Override
  public boolean hasValidInput() {

    // Ready only once at least one entry has loaded, so a failed or cancelled load leaves this
    // false. The getInvalidInputMessage and getInvalidInputTitle strings read as the message for
    // that case.
    return !serpData.getEntries().isEmpty();
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#getInvalidInputMessage()
   */
  @Override
  public String getInvalidInputMessage() {

    return "Please upload a valid SERP Summary file.";
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#getInvalidInputTitle()
   */
  @Override
  public String getInvalidInputTitle() {

    return "Invalid SERP file list";
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#onListChanged(List)
   */
  @Override
  public void onListChanged(List list) {

    // do nothing
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean enable) {

    // Restores the label and shows the button whatever value the flag has.
    uploadButton.setText("Upload File");

    setButtonVisible(true);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#refresh()
   */
  @Override
  public void refresh() {

    setButtonVisible(false);

    // Drops earlier entries so a later job cannot pick up an old upload.
    serpData.clear();
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#start()
   */
  @Override
  public void start() {

    // Upload stays disabled while a job runs; stop re-enables it.
    uploadButton.setEnabled(false);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#stop()
   */
  @Override
  public void stop() {

    uploadButton.setEnabled(true);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.ProgressDialogListener#onButtonOne()
   */
  @Override
  public void onButtonOne() {

    // First progress dialog button refreshes the owning view once loading is done.
    refresher.refresh();
    titleUpdater.setDetail(fileName);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.ProgressDialogListener#onButtonTwo()
   */
  @Override
  public void onButtonTwo() {

    log.info("User clicked Cancel clearing SERP data");

    // Cancel discards anything loaded so far, which leaves hasValidInput false.
    serpData.clear();
  }


  /**
   * Handles user actions.
   */
  @Override
  public void actionPerformed(ActionEvent event) {

    // The upload button is the only source registered with this listener.
    if (event.getSource().equals(uploadButton)) {
      promptForFile();
    }
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#getFilter()
   */
  @Override
  public UIModeConfig getFilter() {

    // disable all options not supported in SERP mode
    return new UIModeConfig(SpiderMode.SERP)
    .showInternal(false)
    .showExternal(false)
    .showSecurity(false)
    .showResponseCodes(false)
    .showUrl(false)
    .showMetaKeywords(false)
    .showH1(false)
    .showH2(false)
    .showContent(false)
    .showImages(false)
    .showCanonicals(false)
    .showPagination(false)
    .showDirectives(false)
    .showHreflang(false)
    .showJavaScript(false)
    .showAmp(false)
    .showStructuredData(false)
    .showSitemaps(false)
    .showPageSpeed(false)
    .showCustomSearch(false)
    .showCustomExtraction(false)
    .showAnalytics(false)
    .showSearchConsole(false)
    .showLinkMetrics(false)
    .showInlinks(false)
    .showOutlinks(false)
    .showImageDetails(false)
    .showResources(false)
    .showSerpSnippet(true)
    .showSpellingGrammar(false)
    .addTab("Page Titles")
    .addTab("Meta Description");
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#startJob(SpiderQueue, SpiderConfig, CrawlResults,
   * SpiderObserver, GoogleServices)
   */
  @Override
  public void startJob(SpiderQueue spiderQueue, SpiderConfig config,
      CrawlResults crawlResults, SpiderObserver observer, GoogleServices googleServices) {

    // One SerpTask is submitted over whatever entries the store holds at this point.
    spiderQueue.submit(
        new SerpTask(crawlResults, config, serpData.getEntries(), observer));
  }


  private void promptForFile() {

    log.info("Asking user to upload a SERP file");

    CheckedFileChooser fc = createFileChooser();

    // display the dialog
    final int answer = fc.showOpenDialog(parent);

    // Cancel or an error answer only logs and leaves the stored entries as they were.
    if (answer == JFileChooser.APPROVE_OPTION) {

      processFile(fc);

    } else {

      log.info("SERP file selection cancelled");
    }
  }


  private void processFile(CheckedFileChooser fc) {

    // Format and directory are saved before loading, so they are kept even if the file fails to
    // load.
    filterSet.rememberSelection(fc);

    uiSettings.setLastDirectory(fc.getCurrentDirectory()
        .toString());

    File f = fc.getSelectedFile();
    fileName = f.getName();

    String format = ExportFilters.getSelectedFormatName(fc);

    // show progress while the file loads
    ProgressWindow progress = new ProgressWindow();
    SerpProgressListener serpProgressListener = new SerpProgressListener(progress);
    BufferedStatusListener listener = new BufferedStatusListener(serpProgressListener);
    // Loading starts before the dialog opens. Status goes through the buffered listener to the
    // progress window.
    serpData.load(f, format, listener);
    // Passing this wires the dialog buttons to onButtonOne and onButtonTwo.
    new ProgressDialogController(progress, parent, this).show();
  }


  private CheckedFileChooser createFileChooser() {

    CheckedFileChooser fc = new CheckedFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

    // remove default accept all filter
    fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());
    // Suggests a default file name in the chooser.
    fc.setSelectedFile(new File("serp_summary"));

    // add preferred export filters
    filterSet.addFilters(fc);

    // Opens in the directory that processFile records after each approved selection.
    fc.setCurrentDirectory(new File(uiSettings.getLastDirectory()));
    return fc;
  }


  private void setButtonVisible(boolean visible) {

    uploadButton.setVisible(visible);
  }
}
