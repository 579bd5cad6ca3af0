/*
 * Builds an authorised, read-only Google Analytics client from credentials kept in a directory.
 * Each call creates one HTTP transport and shares it between the OAuth helper and the client, so
 * the token flow and the API calls use the same transport.
 */
package seo.spider.googleanalytics;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.AnalyticsScopes;

import java.io.File;

import lombok.SneakyThrows;
import seo.spider.google.service.GoogleEndpoints;
import seo.spider.google.service.OAuthHelper;

public class AnalyticsServiceFactory {
  /**
   * Create an Analytics service to talk to GA.
   * @param dataStoreDir directory holding the stored credentials
   */
  @SneakyThrows
  public static Analytics createService(File dataStoreDir) {
    final NetHttpTransport httpTransport = GoogleNetHttpTransport.newTrustedTransport();
    final OAuthHelper authHelper = new OAuthHelper(httpTransport, OAuthHelper.CLIENT_SECRETS,
        AnalyticsScopes.ANALYTICS_READONLY);
    // Reads or stores the OAuth credential under dataStoreDir. @SneakyThrows lets checked
    // exceptions from this call and from the transport setup escape without a throws clause.
    final Credential credential = authHelper.authorize(dataStoreDir);
    return new Analytics.Builder(httpTransport, JacksonFactory.getDefaultInstance(), credential)
        .setApplicationName("ExampleCo.SiteCrawler")
        .setRootUrl(GoogleEndpoints.rootUrl(Analytics.DEFAULT_ROOT_URL))
        .build();
  }
}
