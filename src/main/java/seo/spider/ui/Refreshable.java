package seo.spider.ui;

/**
 * Specifies a refresh action
 */
public interface Refreshable {

  /**
   * Refreshes the display.
   */
  void refresh();

}
