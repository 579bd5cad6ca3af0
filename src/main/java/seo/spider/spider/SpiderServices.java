package seo.spider.spider;

import seo.spider.config.SpiderConfig;
import seo.spider.http.RequestQueue;
import seo.spider.settings.SpiderSettings;

/**
 * What a page fetcher needs from its crawl: the configuration and the crawl's request queue.
 */
public class SpiderServices {

  private final Configuration mConfiguration;
  private final RequestQueue mRequestQueue;

  /**
   * Creates a new instance of this class.
   * @param config the spider configuration.
   * @param requestQueue the crawl's request queue.
   */
  public SpiderServices( SpiderConfig config, RequestQueue requestQueue ) {
    mConfiguration = new Configuration( config );
    mRequestQueue = requestQueue;
  }

  public Configuration getConfiguration() {
    return mConfiguration;
  }

  public RequestQueue getRequestQueue() {
    return mRequestQueue;
  }

  /**
   * The configuration of the crawl.
   */
  public static class Configuration {

    private final SpiderConfig mConfig;

    Configuration( SpiderConfig config ) {
      mConfig = config;
    }

    public SpiderConfig getSpiderConfig() {
      return mConfig;
    }

    public SpiderSettings getSettings() {
      return mConfig.getSettings();
    }
  }
}
