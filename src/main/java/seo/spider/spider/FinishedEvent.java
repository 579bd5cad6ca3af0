package seo.spider.spider;

/**
 * A crawl has finished, or a crawl file has been loaded.
 */
public class FinishedEvent {

  private final boolean mFinished;
  private final String mPath;
  private final String mDir;

  /**
   * Creates a new instance of this class.
   * @param finished whether the crawl has crawled everything.
   * @param path the crawl file, or null.
   * @param dir the folder of the crawl file, or null.
   */
  public FinishedEvent( boolean finished, String path, String dir ) {
    mFinished = finished;
    mPath = path;
    mDir = dir;
  }

  public boolean isFinished() {
    return mFinished;
  }

  public String getPath() {
    return mPath;
  }
}
