package seo.spider.spider;

/**
 * A warning the spider reports.
 */
public class WarningEvent {

  private final String mMessage;

  /**
   * Creates a new instance of this class.
   * @param message the warning message.
   */
  public WarningEvent( String message ) {
    mMessage = message;
  }

  public String getMessage() {
    return mMessage;
  }
}
