/*
 * Writes URL list loading events as lines in a ProgressWindow. onCount and onError also set its
 * success state, which is true only when at least one URL was found.
 */
package seo.spider.ui;

import seo.spider.loader.UrlListCallback;

public class ProgressWindowListener implements UrlListCallback {

  private ProgressWindow window;

  public ProgressWindowListener(ProgressWindow window) {
    this.window = window;
  }
  
  /**
   * Appends "Started reading" when onStart is called.
   */
  @Override
  public void onStart() {
      window.appendMessage("Started reading");
  }
  
  @Override
  public void onUrl(String url) {
      window.appendMessage(url);
  }
  
  @Override
  public void onCount(int count) {
      window.appendMessage("Completed reading, found "+ count+ " urls");
      // A count of zero marks the load failed even though no error was reported.
      window.setSuccessful(count > 0);
  }
  
  @Override
  public void onError(String message) {
      window.appendMessage(message);
      window.setSuccessful(false);
  }
}
