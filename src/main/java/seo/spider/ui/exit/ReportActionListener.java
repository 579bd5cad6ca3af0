/*
 * Hands the report request it was built with to the export manager each time its menu item fires.
 */
package seo.spider.ui.exit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import seo.spider.reports.ReportRequest;
import seo.spider.ui.ExportManager;

/**
 * Exports the link report of one Reports menu item.
 */
class ReportActionListener implements ActionListener
{
   /**
    * Both fields are fixed at construction, so the listener always exports the same report.
    */
   private final ExportManager exportManager;
   private final ReportRequest request;

   ReportActionListener(ExportManager exportManager, ReportRequest request)
   {
      this.exportManager = exportManager;
      this.request = request;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      exportManager.exportReport(request);
   }
}
