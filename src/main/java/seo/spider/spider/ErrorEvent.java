package seo.spider.spider;

/**
 * An error the spider reports.
 */
public class ErrorEvent {

  private final String mMessage;

  /**
   * Creates a new instance of this class.
   * @param message the error message.
   */
  public ErrorEvent( String message ) {
    mMessage = message;
  }

  public String getMessage() {
    return mMessage;
  }
}
