package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.strings.StringPool;

/**
 * A crawl of one or more site URLs: what to crawl, with which configuration, where the results go and
 * who hears about it.
 */
public class CrawlTask extends SpiderTask {

  private final CrawlResults mResults;
  private final SpiderConfig mConfig;
  private final List mSiteUrls;
  private final StringPool mStringPool;
  private final SpiderObserver mObserver;
  private final GoogleServices mGoogleServices;

  /**
   * Creates a new crawl.
   * @param results the results to fill.
   * @param config the spider configuration.
   * @param siteUrls the URLs to start from.
   * @param observer the observer to notify.
   * @param googleServices the Google services.
   */
  public CrawlTask( CrawlResults results, SpiderConfig config, List siteUrls, SpiderObserver observer, GoogleServices googleServices ) {
    this( results, config, siteUrls, new StringPool(), observer, googleServices );
  }

  /**
   * Creates a crawl with the string pool of a crawl file.
   * @param results the results to fill.
   * @param config the spider configuration.
   * @param siteUrls the URLs to start from.
   * @param stringPool the string pool.
   * @param observer the observer to notify.
   * @param googleServices the Google services.
   */
  public CrawlTask( CrawlResults results, SpiderConfig config, List siteUrls, StringPool stringPool, SpiderObserver observer, GoogleServices googleServices ) {
    mResults = results;
    mConfig = config;
    mSiteUrls = siteUrls;
    mStringPool = stringPool;
    mObserver = observer;
    mGoogleServices = googleServices;
  }

  @Override
  void start( AbstractSpiderState state ) {
    state.startCrawl( this );
  }

  public CrawlResults getResults() {
    return mResults;
  }

  public SpiderConfig getConfig() {
    return mConfig;
  }

  public List getSiteUrls() {
    return mSiteUrls;
  }

  public StringPool getStringPool() {
    return mStringPool;
  }

  public SpiderObserver getObserver() {
    return mObserver;
  }

  public GoogleServices getGoogleServices() {
    return mGoogleServices;
  }
}
