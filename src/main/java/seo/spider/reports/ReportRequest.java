package seo.spider.reports;

import seo.spider.reports.LinkReportRequestData.ReportType;
import seo.spider.seoelements.SeoElementNames;

/**
 * A Reports menu entry: the kind of link report and, for the inlinks reports, the SEO element
 * (group) and the filter (item) whose URLs the inlinks lead to.
 */
public class ReportRequest
{
   private final ReportType reportType;
   private final String groupName;
   private final String itemName;

   public ReportRequest(ReportType reportType)
   {
      this(reportType, null, null);
   }

   /**
    * @param groupName name of the SEO element, e.g. "Response Codes".
    * @param itemName name of one of its filters, e.g. "Client Error (4xx)".
    */
   public ReportRequest(ReportType reportType, String groupName, String itemName)
   {
      this.reportType = reportType;
      this.groupName = groupName;
      this.itemName = itemName;
   }

   public ReportType getReportType()
   {
      return reportType;
   }

   public String getGroupName()
   {
      return groupName;
   }

   public String getItemName()
   {
      return itemName;
   }

   /**
    * @return The label of the menu item and the suggested file name, e.g. "All Inlinks",
    *         "Response Codes Client Error (4xx) Inlinks" or "All Outlinks".
    */
   public String getName()
   {
      if (null == groupName)
      {
         return reportType.toString();
      }
      if (SeoElementNames.GROUP_NAME.equals(groupName) && SeoElementNames.ALL.equals(itemName))
      {
         return SeoElementNames.ALL + " " + reportType;
      }
      return groupName + " " + itemName + " " + reportType;
   }

   @Override
   public String toString()
   {
      return getName();
   }
}
