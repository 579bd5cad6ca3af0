package seo.spider.ui;

import java.util.List;

import javax.swing.JLayeredPane;

import seo.spider.results.SpiderURLList;

/**
 * Services that results panels should implement.
 */
public interface ResultsView extends OptionsPanel {

  /**
   * Uses the supplied results to populate the panel.
   *
   * @param list the data to display
   * @param filter set of preferences affecting display
   * @return view with the initial set of results
   */
  JLayeredPane createView(SpiderURLList list, UIModeConfig filter);

  /**
   * Uses the supplied results to populate the panel.
   *
   * @param list the data to display
   * @param filter set of preferences affecting display
   */
  void setResults(SpiderURLList list, UIModeConfig filter);


  /**
   * Disables user interface elements.
   */
  void disableControls();


  /**
   * Restores user interface element functionality.
   */
  void enableControls();


  /**
   * Updates the display after an underlying data change
   */
  void refreshView();


  /**
   * @return the number of rows displayed in the view
   */
  int getRowCount();


  /**
   * @return the number of rows selected in the view
   */
  int getSelectedCount();


  /**
   * Clears any currently selected rows.
   */
  void clearSelection();


  /**
   * @return the set of row URLs that the user has selected
   */
  List getSelectedUrls();

}
