package seo.spider.ui;

/**
 * Used to provide a rudimentary control interface to results panels.
 */
public interface OptionsPanel {

  /**
   * Sets the loading state of the panel.
   *
   * @param flag <code>true</code> if a table model should be in loading state
   */
  void setLoading(boolean flag);


  /**
   * Resets data display
   */
  void clearResults();


  /**
   * Configures the interface to display supported or desired data.
   *
   * @param config the arrangement of data
   */
  void applyOptions(UIModeConfig config);

}
