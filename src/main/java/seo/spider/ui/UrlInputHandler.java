package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.url.UrlEncoder;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResults;
import seo.spider.spider.CrawlTask;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderQueue;
import seo.spider.google.service.GoogleServices;

/**
 * Handles user interaction for URL entry.
 */
public class UrlInputHandler implements SpiderControl {

  private static final Logger log = LogManager.getLogger(UrlInputHandler.class.getName());

  private UiSettings uiSettings;

  private SpiderConfig config;

  private ClearableTextField urlField;

  /**
   * Encoded form of the input from the last validateUrl call, or "" after a failure. buildUrlList
   * sends this value, not the raw field text.
   */
  private String validUrl = "";


  /**
   * Constructs new input setup.
   *
   * @param uiSettings the settings that keep the recent URLs
   * @param spiderConfig the spider configuration
   * @param component the text field component to use for input
   * @param panel the panel to add the controls to
   */
  public UrlInputHandler(UiSettings uiSettings,
      SpiderConfig spiderConfig, ClearableTextField component, JPanel panel) {

    this.uiSettings = uiSettings;
    this.config = spiderConfig;

    urlField = component;
    // Hidden until setEnabled makes URL entry the active input.
    setFieldVisible(false);

    panel.add(urlField);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#hasValidInput()
   */
  @Override
  public boolean hasValidInput() {

    // Each call re-encodes the field and overwrites validUrl as well as answering.
    return isValidInput();
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#getInvalidInputMessage()
   */
  @Override
  public String getInvalidInputMessage() {

    return "Please enter a valid url in the form:\n http://www.example.com/";
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#getInvalidInputTitle()
   */
  @Override
  public String getInvalidInputTitle() {

    return "Invalid URL";
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#onListChanged(java.util.List)
   */
  @Override
  public void onListChanged(List pastUrlList) {

    if (!pastUrlList.isEmpty()) {
      // Prefills the first entry. An empty list leaves the field unchanged.
      urlField.setTextValue((String) pastUrlList.get(0));
    }
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean active) {

    // clear the url field
    urlField.setTextValue("");

    // The field is cleared and shown for both flag values.
    setFieldVisible(true);

    // When inactive, whole-site crawling and internal URL limits are switched off in the shared
    // config. Passing true does not switch them back on.
    if (!active) {

      // disable whole site crawling settings
      config.getSettings().mInteralURLConfig.setCrawlAllSubdomains(false);
      config.getSettings().mInteralURLConfig.setCrawlOutsideStartFolder(false);
      config.getSettings().mInteralURLConfig.setFollowLinks(false);

      // disable the internal url options
      config.getSettings().mInteralURLConfig.setEnabled(false);
      config.getSettings().mInteralURLConfig.setLimitEnabled(false);
    }
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#refresh()
   */
  @Override
  public void refresh() {

    setFieldVisible(false);
  }


  /**
   * @param urlString the url supplied by the user
   * @return <code>true</code> if a valid url, <code>false</code> otherwise
   */
  public final boolean validateUrl(String urlString) {

    boolean isValid = false;
    try {

      // Encoding comes from the crawl config. Any exception counts as invalid and blanks validUrl,
      // so an earlier URL cannot be crawled by mistake.
      final CrawlerMode urlEncoding = config.getSettings().mCrawlConfig.getCrawlerMode();
      validUrl = UrlEncoder.encode(urlString, urlEncoding);

      isValid = true;

    } catch (final Exception e) {

      validUrl = "";
      log.warn("User input invalid url '" + urlString + "' " + e.toString(), e);
    }

    return isValid;
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#start()
   */
  @Override
  public void start() {

    urlField.setEnabled(false);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#stop()
   */
  @Override
  public void stop() {

    urlField.setEnabled(true);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#getFilter()
   */
  @Override
  public UIModeConfig getFilter() {

    return new UIModeConfig(SpiderMode.SPIDER);
  }


  /* (non-Javadoc)
   * @see seo.spider.ui.SpiderControl#startJob(SpiderQueue, SpiderConfig, CrawlResults,
   * SpiderObserver, GoogleServices)
   */
  @Override
  public void startJob(SpiderQueue spiderQueue, SpiderConfig spiderConfig,
      CrawlResults crawlResults, SpiderObserver observer, GoogleServices gs) {

    // The list always holds exactly one URL.
    spiderQueue.submit(new CrawlTask(crawlResults, spiderConfig, buildUrlList(), observer, gs));
  }


  private final boolean isValidInput() {

    return validateUrl(urlField.getTextValue());
  }


  private List buildUrlList() {

    // Recent URLs keep the text as typed, while the list carries the encoded validUrl.
    uiSettings.addRecentUrl(urlField.getTextValue());

    List list = new LinkedList();
    list.add(validUrl);

    return list;
  }


  private void setFieldVisible(boolean visible) {

    urlField.setVisible(visible);
  }
}
