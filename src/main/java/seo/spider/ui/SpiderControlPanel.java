package seo.spider.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.spider.EdtSpiderObserver;
import seo.spider.spider.ErrorEvent;
import seo.spider.spider.FinishedEvent;
import seo.spider.spider.LoadedEvent;
import seo.spider.spider.SavedEvent;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.SpiderQueue;
import seo.spider.spider.SpiderReadFromDiskData;
import seo.spider.spider.SpiderStateUpdate;
import seo.spider.spider.WarningEvent;

import uk.co.mivotor.utils.swing.ZoomScaler;
import uk.co.mivotor.utils.utils.Progress;

/**
 * The control strip at the top of the main window: the mode switch (Spider, List, SERP), the input
 * of the active mode (one SpiderControl per mode, all adding their widgets to one panel), and the
 * Start, Pause, Resume, Stop and Clear buttons. It hears the spider through an EdtSpiderObserver and
 * feeds the status bar, the window title and the views added with addRefreshable.
 */
public class SpiderControlPanel extends JPanel {

   private static final long serialVersionUID = 1L;

   private static final Logger logger = LogManager.getLogger(SpiderControlPanel.class.getName());

   /** Labels of the mode switch, in SpiderMode order. */
   private static final String[] MODE_LABELS = { "Spider", "List", "SERP" };

   private final JFrame frame;
   private final SpiderQueue queue;
   private final SpiderConfig config;
   private final CrawlResults results;
   private final GoogleServices googleServices;
   private final UIStateCoordinator uiState;
   private final UiSettings uiSettings;

   private final StatusBar statusBar = new StatusBar();
   private final WindowTitleUpdater titleUpdater;
   private final SpiderObserver observer;
   private final List<Refreshable> refreshables = new ArrayList<Refreshable>();
   private final Map<SpiderMode, SpiderControl> controls = new EnumMap<SpiderMode, SpiderControl>(SpiderMode.class);
   /** Each refresh reads all the results, so a running job refreshes the views at most twice a second. */
   private final Throttle refreshThrottle = new Throttle(500);

   private final JComboBox<String> modeCombo;
   private final ClearableTextField urlField;
   private final JButton startButton;
   private final JButton pauseButton;
   private final JButton resumeButton;
   private final JButton stopButton;
   private final JButton clearButton;

   private SpiderMode mode;
   private SpiderControl control;
   /**
    * The settings as they were before a list or SERP mode was entered; the list mode changes the
    * shared crawl settings (list only, depth 0), so they are put back when that mode is left.
    */
   private SpiderConfigPersistableState spiderModeSettings;
   /** True from loadCrawl until the crawl file has been read or has failed. */
   private boolean loading;

   public SpiderControlPanel(JFrame frame, SpiderQueue queue, SpiderConfig config, CrawlResults results, GoogleServices googleServices, UIStateCoordinator uiState, UiSettings uiSettings) {
      super(new FlowLayout(FlowLayout.LEFT));
      this.frame = frame;
      this.queue = queue;
      this.config = config;
      this.results = results;
      this.googleServices = googleServices;
      this.uiState = uiState;
      this.uiSettings = uiSettings;
      titleUpdater = new WindowTitleUpdater(frame);
      observer = new EdtSpiderObserver(new PanelObserver());

      modeCombo = new JComboBox<String>(MODE_LABELS);
      modeCombo.setName("modeCombo");
      modeCombo.addActionListener(event -> {
         SpiderMode selected = SpiderMode.values()[modeCombo.getSelectedIndex()];
         if (selected != mode) {
            applyMode(selected);
         }
      });
      add(new JLabel("Mode:"));
      add(modeCombo);

      // The three controls add their own widgets here and show only the active one's.
      JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      urlField = new ClearableTextField("");
      urlField.setName("urlField");
      urlField.setPromptText("Enter URL to spider");
      urlField.setPreferredSize(ZoomScaler.newDimension(400, 26));
      // Fired on Enter, and also when the field is cleared or emptied; only Enter with text starts.
      urlField.addActionListener(event -> {
         if (!urlField.getTextValue().isEmpty() && isIdle()) {
            start();
         }
      });
      controls.put(SpiderMode.SPIDER, new UrlInputHandler(uiSettings, config, urlField, inputPanel));
      controls.put(SpiderMode.LIST, new UrlListPanel(frame, uiSettings, config, this::start, inputPanel, titleUpdater));
      controls.put(SpiderMode.SERP, new SerpUploadPanel(frame, uiSettings, this::start, inputPanel, titleUpdater));
      add(inputPanel);

      startButton = createButton("Start", "startButton", event -> start());
      pauseButton = createButton("Pause", "pauseButton", event -> pause());
      resumeButton = createButton("Resume", "resumeButton", event -> resume());
      stopButton = createButton("Stop", "stopButton", event -> stop());
      clearButton = createButton("Clear", "clearButton", event -> clear());
      updateButtons();
   }

   /**
    * @param r refreshed on the EDT at most twice a second while a job runs, on every progress tick
    *          otherwise, and when a job ends, pauses or is loaded.
    */
   public void addRefreshable(Refreshable r) {
      refreshables.add(r);
   }

   /**
    * Switches the input mode: the old control is refreshed (hidden), the new one enabled, and its
    * filter applied to every view through the UI state.
    */
   public void setMode(SpiderMode mode) {
      modeCombo.setSelectedIndex(mode.ordinal());
      if (this.mode != mode) {
         applyMode(mode);
      }
   }

   public StatusBar getStatusBar() {
      return statusBar;
   }

   /**
    * Reads a saved crawl. The header is read first; the observer hears onLoaded, then the rest is
    * read and it hears onFinished with the file's path.
    */
   public void loadCrawl(File f) {
      logger.info("Loading crawl " + f);
      loading = true;
      control.start();
      statusBar.clearLabels();
      statusBar.showRestoringState();
      uiState.start(true);
      updateButtons();
      // A paused crawl ignores a read; stopping first leaves the spider idle (an idle spider ignores
      // the stop).
      queue.stop();
      queue.readFromDisk(new SpiderReadFromDiskData(f, results, config, observer, googleServices));
   }

   /**
    * Writes the current crawl; the observer hears onSaved.
    */
   public void saveCrawl(File f) {
      logger.info("Saving crawl " + f);
      statusBar.showStoringState();
      queue.save(f);
   }

   /**
    * Crawls one URL in spider mode, as if typed in the URL field and started.
    */
   public void crawlUrl(String url) {
      if (!isIdle()) {
         logger.info("Spider busy, not crawling " + url);
         return;
      }
      setMode(SpiderMode.SPIDER);
      urlField.setTextValue(url);
      start();
   }

   /**
    * @return true when no crawl is running, paused or being loaded.
    */
   private boolean isIdle() {
      return uiState.getState() == UIStateCoordinatorState.IDLE;
   }

   private void applyMode(SpiderMode newMode) {
      logger.info("Switching to " + newMode + " mode");
      if (control != null) {
         control.refresh();
      }
      if (spiderModeSettings != null) {
         config.restore(spiderModeSettings);
         spiderModeSettings = null;
      }
      if (newMode != SpiderMode.SPIDER) {
         spiderModeSettings = config.getPersistableState();
      }
      mode = newMode;
      control = controls.get(newMode);
      control.setEnabled(true);
      uiState.setFilter(control.getFilter());
      titleUpdater.setListName(newMode == SpiderMode.SPIDER ? null : MODE_LABELS[newMode.ordinal()] + " Mode");
      revalidate();
      repaint();
   }

   /**
    * Starts the active control's job, after it accepts its input. A new job replaces the results.
    */
   private void start() {
      if (!control.hasValidInput()) {
         JOptionPane.showMessageDialog(frame, control.getInvalidInputMessage(), control.getInvalidInputTitle(), JOptionPane.ERROR_MESSAGE);
         return;
      }
      logger.info("Starting the spider in " + mode + " mode");
      results.clear();
      statusBar.clearLabels();
      control.start();
      control.startJob(queue, config, results, observer, googleServices);
      uiState.start(false);
      updateButtons();
      refreshAll();
   }

   private void pause() {
      queue.pause();
      uiState.pause();
      statusBar.showPaused();
      updateButtons();
      refreshAll();
   }

   private void resume() {
      queue.resume();
      uiState.start(false);
      updateButtons();
   }

   private void stop() {
      queue.stop();
      finish();
   }

   private void clear() {
      results.clear();
      uiState.reset();
      statusBar.clearLabels();
      statusBar.showIdle();
      updateButtons();
      refreshAll();
   }

   /**
    * Returns the UI to idle after a job ends or is stopped.
    */
   private void finish() {
      control.stop();
      uiState.stop();
      statusBar.showIdle();
      updateButtons();
      refreshAll();
   }

   private void refreshAll() {
      for (Refreshable refreshable : refreshables) {
         refreshable.refresh();
      }
   }

   private void showState() {
      switch (uiState.getState()) {
      case ACTIVE:
         statusBar.showActive();
         break;
      case PAUSED:
         statusBar.showPaused();
         break;
      default:
         statusBar.showIdle();
      }
   }

   private void updateButtons() {
      UIStateCoordinatorState state = uiState.getState();
      boolean idle = state == UIStateCoordinatorState.IDLE;
      startButton.setEnabled(idle);
      pauseButton.setEnabled(state == UIStateCoordinatorState.ACTIVE && !loading);
      resumeButton.setEnabled(state == UIStateCoordinatorState.PAUSED);
      stopButton.setEnabled(!idle && !loading);
      clearButton.setEnabled(idle);
      modeCombo.setEnabled(idle);
   }

   private JButton createButton(String label, String name, ActionListener listener) {
      JButton button = new JButton(label);
      button.setName(name);
      button.addActionListener(listener);
      add(button);
      return button;
   }

   /**
    * What the spider reports, on the EDT.
    */
   private final class PanelObserver implements SpiderObserver {

      @Override
      public void onProgress(SpiderProgress progress) {
         statusBar.updateProgress(progress);
         if (!uiState.isActive() || refreshThrottle.tryAcquire()) {
            refreshAll();
         }
      }

      @Override
      public void onPerformance(SpiderPerformance performance) {
         statusBar.updatePerformance(performance);
      }

      @Override
      public void onStart() {
         showState();
      }

      @Override
      public void onIdle() {
      }

      @Override
      public void onNoData() {
      }

      /**
       * A job has ended, or a crawl file has been read (the event then carries its path); a file
       * whose crawl had not finished leaves it paused.
       */
      @Override
      public void onFinished(FinishedEvent event) {
         if (event.getPath() != null) {
            loading = false;
            uiSettings.addRecentCrawl(event.getPath());
            if (!event.isFinished()) {
               uiState.pause();
               statusBar.showPaused();
               updateButtons();
               refreshAll();
               return;
            }
         }
         finish();
      }

      @Override
      public void onError(ErrorEvent event) {
         JOptionPane.showMessageDialog(frame, event.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
         if (loading) {
            loading = false;
            finish();
         }
         showState();
      }

      @Override
      public void onSaved(SavedEvent event) {
         uiSettings.addRecentCrawl(event.getFile().getPath());
         showState();
      }

      /**
       * The header of a crawl file has been read: its site URLs go to the active control, then the
       * rest of the file is read.
       */
      @Override
      public void onLoaded(LoadedEvent event) {
         control.onListChanged(event.getSiteUrls());
         queue.resume();
      }

      @Override
      public void onWarning(WarningEvent event) {
         JOptionPane.showMessageDialog(frame, event.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE);
      }

      @Override
      public void onStatus(SpiderStateUpdate update) {
      }

      @Override
      public void onFlag(boolean flag) {
      }

      @Override
      public void onUiProgress(Progress progress) {
      }

      @Override
      public void onMessage(String key, String message) {
      }
   }
}
