package seo.spider.spider;

import java.io.File;

import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;

public class SpiderReadFromDiskData {

  private File mFile;
  private CrawlResults mResults;
  private SpiderConfig mSpiderConfig;
  private SpiderObserver mObserver;
  private GoogleServices mGoogleServices;

  /**
   * Instantiates a new spider read from disk data.
   * 
   * @param file the file
   * @param results the results
   * @param spiderConfig the spider config
   * @param observer the observer
   * @param googleServices the google services
   */
  public SpiderReadFromDiskData(File file, CrawlResults results, SpiderConfig spiderConfig, SpiderObserver observer, GoogleServices googleServices) {
    mFile = file;
    mResults = results;
    mSpiderConfig = spiderConfig;
    mObserver = observer;
    mGoogleServices = googleServices;
  }

  /**
   * Gets the results.
   * 
   * @return the results
   */
  public CrawlResults getResults() {
    return mResults;
  }

  /**
   * Gets the config.
   * 
   * @return the config
   */
  public SpiderConfig getConfig() {
    return mSpiderConfig;
  }

  /**
   * Gets the observer.
   * 
   * @return the observer
   */
  public SpiderObserver getObserver() {
    return mObserver;
  }

  /**
   * Gets the file.
   * 
   * @return the file
   */
  public File getFile() {
    return mFile;
  }
  
  /**
   * Gets the google services.
   * 
   * @return the google services
   */
  public GoogleServices getGoogleServices() {
    return mGoogleServices;
  }

  @Override
  public String toString() {
    return "SpiderReadFromDiskData [" + "mFile=" + mFile + ", mResults=" + mResults + ", mSpiderConfig=" + mSpiderConfig + ", mObserver=" + mObserver + ", mGoogleServices=" + mGoogleServices + "]";
  }

}
