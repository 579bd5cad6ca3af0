package seo.spider.ui;

/**
 * Services that a view must provide for use in controllers.
 */
public interface ViewLifecycle {

  /**
   * Called when a job starts.
   */
  void onStart();


  /**
   * Prevents user input.
   */
  void disableInput();


  /**
   * Restores user interaction.
   */
  void enableInput();
}
