/*
 * Connects the crawler to a Google Analytics account and passes data requests on to a request
 * manager. connect builds the Analytics client, loads the account summaries and segments, and
 * gives the client to the request manager. A new account is saved under its username, with a
 * default config built from the first account, web property, profile and segment. The request
 * methods combine the stored account config with the analytics settings from SpiderConfig. Being
 * connected means only that the Analytics client is present.
 */
package seo.spider.googleanalytics;

import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.model.AccountSummaries;
import com.google.api.services.analytics.model.AccountSummary;
import com.google.api.services.analytics.model.ProfileSummary;
import com.google.api.services.analytics.model.Segment;
import com.google.api.services.analytics.model.Segments;
import com.google.api.services.analytics.model.WebPropertySummary;

import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.google.service.AccountManager;
import seo.spider.google.service.GoogleApiService;
import seo.spider.googleanalytics.requestmgr.RequestManager;
import seo.spider.googleanalytics.requestmgr.RequestManagerFactory;

public class GoogleAnalyticsService implements GoogleApiService {
  private static final Logger LOG = LogManager.getLogger(GoogleAnalyticsService.class);

  private SpiderConfig config;
  private final RequestManager requestManager;
  private final AccountManager accountManager;

  private String accountName = "";
  private Analytics analytics = null;
  private AccountSummaries accountSummaries = null;
  private Segments segments = null;

  public GoogleAnalyticsService(SpiderConfig config) {
    // All request work goes to this manager: connect gives it the client and disconnect resets it.
    requestManager = RequestManagerFactory.getInstance();
    accountManager = new AccountManager("analytics");
    this.config = config;
  }

  /**
   * Sets the listener handed on to the request manager.
   * @param requestListener listener for requests
   */
  public void setRequestListener(RequestListener requestListener) {
    requestManager.setRequestListener(requestListener);
  }

  /**
   * Connects to a new account when accountId is null, otherwise to the stored account.
   * @param accountId stored account name, or null for a new account
   */
  @Override
  @SneakyThrows
  public void connect(String accountId) {
    LOG.info("Connecting to " + describeAccount(accountId));

    try {
      analytics = AnalyticsServiceFactory.createService(accountManager.getDataStoreDir(accountId));
      // The summaries and segments are fetched before the client is handed on, so a failure here
      // leaves the request manager without the new client and goes to the catch block.
      accountSummaries = analytics.management().accountSummaries().list().execute();
      segments = analytics.management().segments().list().execute();

      requestManager.setAnalytics(analytics);

      // A new account has no name yet. It takes the username Analytics reports and is saved with a
      // config built from the fetched summaries and segments. An existing account keeps its stored
      // config.
      if (accountId == null) {
        accountName = accountSummaries.getUsername();
        accountManager.saveAccount(accountName, buildAccountConfig(accountSummaries, segments));
      } else {
        accountName = accountId;
      }

      LOG.info("Connected to GA account " + accountName);
    } catch (Exception e) {
      // Disconnect to clear the partially initialised state, then rethrow.
      LOG.warn("Failed to connect, cleaning up " + e, e);
      // Clears the client and resets the request manager, so isConnected reports false after a
      // failed connect. A failure during this cleanup is only logged, so the original exception is
      // the one rethrown.
      disconnectQuietly();
      throw e;
    }
  }

  @Override
  public void disconnect() {
    LOG.info("Disconnecting from GA account");
    // Only the client is cleared; accountName, accountSummaries and segments keep their last
    // values until the next connect.
    analytics = null;
    requestManager.reset();
  }

  @Override
  public boolean isConnected() {
    return null != analytics;
  }

  @Override
  public String getAccountName() {
    return accountName;
  }

  @Override
  public void renameAccount(String oldAccountName, String newAccountName) {
    accountName = newAccountName;
    accountManager.renameAccount(oldAccountName, newAccountName);
  }

  @Override
  public AccountManager getAccountManager() {
    return accountManager;
  }

  public GAAccountConfig getAccountConfig() {
    // When disconnected, an empty GAAccountConfig is returned instead of a stored one. Inside this
    // method the local variable hides the SpiderConfig field that is also named config.
    GAAccountConfig config = new GAAccountConfig();

    if (isConnected()) {
      config = (GAAccountConfig) accountManager.getAccountConfig(getAccountName());
    }

    return config;
  }

  @Override
  public void requestData(List headers) {
    // Here config is the SpiderConfig field, which supplies the analytics settings.
    requestManager.requestData(getAccountConfig(), config.getAnalyticsSettings(), headers);
  }

  @Override
  public void cancelRequests() {
    requestManager.cancelRequests();
  }

  @Override
  public void requestAllData(List headers) {
    requestManager.requestAllData(getAccountConfig(), config.getAnalyticsSettings(), headers);
  }

  @Override
  public void pauseRequests() {
    requestManager.pauseRequests();

  }

  @Override
  public boolean isComplete() {
    return requestManager.isComplete();
  }

  @Override
  public void resumeRequests() {
    requestManager.resumeRequests();
  }

  @Override
  public String getServiceName() {
    return "Google Analytics";
  }

  public AccountSummaries getAccountSummaries() {
    return accountSummaries;
  }

  public Segments getSegments() {
    return segments;
  }

  public static void configureTls() {
    // These are process-wide system properties read by the JDK's TLS implementation, so they apply
    // to every TLS connection in the JVM, not only Analytics ones.
    System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "false");
    System.setProperty("jdk.tls.allowUnsafeServerCertChange", "false");
  }

  private String describeAccount(String accountId) {
    return null == accountId ? "new GA account" : "existing GA account " + accountId;
  }

  private void disconnectQuietly() {
    try {
      disconnect();
    } catch (Exception e) {
      LOG.warn("Failed to disconnect, ignoring " + e);
    }
  }

  /**
   * Takes the first account, its first web property, that property's first profile and the first
   * segment, and leaves any missing piece as an empty string. For example, an account with no web
   * properties gives empty property and profile fields but still fills the email, account name and
   * segment. Segments are read only when accountSummaries is non-null.
   */
  private static GAAccountConfig buildAccountConfig(AccountSummaries accountSummaries, Segments segments) {
    String email = "";
    String accountName = "";
    String webPropertyName = "";
    String profileName = "";
    String profileId = "";
    String segmentName = "";
    String segmentId = "";

    if (null != accountSummaries) {
      email = accountSummaries.getUsername();

      AccountSummary account = null;
      List<AccountSummary> accounts = accountSummaries.getItems();
      if (accounts != null && !accounts.isEmpty()) {
        account = accounts.get(0);
        accountName = account.getName();
      }

      WebPropertySummary webProperty = null;
      if (account != null) {
        List<WebPropertySummary> webProperties = account.getWebProperties();
        if (webProperties != null && !webProperties.isEmpty()) {
          webProperty = webProperties.get(0);
          webPropertyName = webProperty.getName();
        }
      }

      ProfileSummary profile = null;
      if (webProperty != null) {
        List<ProfileSummary> profiles = webProperty.getProfiles();
        if (profiles != null && !profiles.isEmpty()) {
          profile = profiles.get(0);
          profileName = profile.getName();
          profileId = profile.getId();
        }
      }

      if (null != segments) {
        List<Segment> gaSegments = segments.getItems();
        if (gaSegments != null && !gaSegments.isEmpty()) {
          Segment gaSegment = gaSegments.get(0);
          segmentName = gaSegment.getName();
          segmentId = gaSegment.getSegmentId();
        }
      }
    }

    return new GAAccountConfig(email, accountName, webPropertyName, profileName, profileId, segmentName, segmentId);
  }

}
