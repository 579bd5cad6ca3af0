package seo.spider.ui;

/**
 * The crawl overview selection manager. It keeps the overview tree, the tabs and their filters and
 * the charts in step: a click on a chart, a tab or a tab's filter selects the matching tree node.
 */
public interface ChartSelectionListener
{
   /**
    * A chart slice or bar was clicked: select that element's tab and filter.
    */
   void selectChartItem(String elementTitle, String itemLabel);

   /**
    * A tab's filter was changed by the user.
    */
   void onFilterSelected(String elementName, String filterName);

   /**
    * A tab was selected by the user.
    */
   void selectTab(String tabName);

   /**
    * Remember the selected node, before the tabs are rebuilt.
    */
   void saveSelection();

   /**
    * Select the remembered node again.
    */
   void restoreSelection();
}
