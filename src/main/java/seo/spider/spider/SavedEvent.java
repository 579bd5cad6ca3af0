package seo.spider.spider;

import java.io.File;

/**
 * A crawl has been saved to a file.
 */
public class SavedEvent {

  private final File mFile;

  /**
   * Creates a new instance of this class.
   * @param file the crawl file.
   */
  public SavedEvent( File file ) {
    mFile = file;
  }

  public File getFile() {
    return mFile;
  }
}
