/*
 * Writes a four-column grid in one pass over the crawled URLs. Six Summary rows come first, then
 * one row per filter of each SEO element with its URL count and percentage. Progress is reported
 * once per element.
 */
package seo.spider.reports;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;
import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElement;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * The counts of the overview tree: the crawl summary, then every filter of every SEO element with
 * its share of the element's first filter (All).
 */
class CrawlOverviewReport
{
   private static final List<String> HEADINGS = Arrays.asList("Element", "Filter", "URI", "% of Total");

   private CrawlOverviewReport()
   {
   }

   static void write(GridFileWriter writer, CrawlResults results, ReportListener listener) throws IOException
   {
      writer.writeColumnHeadings(HEADINGS);

      List<SpiderURL> urls = results.getUrls();
      // One pass counts the internal URLs and the robots-blocked URLs on each side. The external
      // total is derived later as urls.size() minus internal.
      int internal = 0;
      int internalBlocked = 0;
      int externalBlocked = 0;
      for (SpiderURL url : urls)
      {
         // Blocked means there was no HTTP response (code 0) and the status text starts with the
         // robots.txt marker, so a URL that has a response code is never counted as blocked.
         boolean blocked = url.getStatusCode() == 0 && url.getStatus().startsWith(FetchResponse.BLOCKED_BY_ROBOTS_TXT);
         if (url.isInternal())
         {
            internal++;
            internalBlocked += blocked ? 1 : 0;
         }
         else
         {
            externalBlocked += blocked ? 1 : 0;
         }
      }
      // Encountered is read from the store's URL index, not from the crawled list used by the
      // other rows.
      summary(writer, "Total URI Encountered", results.getStore().getUrlIndex().size());
      // As the overview pane counts it: a URL blocked by robots.txt was not crawled.
      summary(writer, "Total URI Crawled", urls.size() - internalBlocked - externalBlocked);
      summary(writer, "Total Internal URI", internal);
      summary(writer, "Total External URI", urls.size() - internal);
      summary(writer, "Total Internal Blocked by Robots", internalBlocked);
      summary(writer, "Total External Blocked by Robots", externalBlocked);

      List<SeoElement> elements = results.getSeoElements();
      ReportProgress progress = new ReportProgress(listener, elements.size());
      for (SeoElement element : elements)
      {
         // Filter 0 is the denominator. For example, 25 URLs under a filter with 200 under filter
         // 0 gives 12.50%.
         int total = element.getUrlList(0).size();
         String[] filters = element.getFilters();
         for (int filter = 0; filter < filters.length; filter++)
         {
            int count = element.getUrlList(filter).size();
            // Locale.ROOT keeps the decimal point a dot in every default locale. An element with
            // no URLs under filter 0 gets 0.00% for every filter instead of a division by zero.
            String share = total == 0 ? "0.00%" : String.format(Locale.ROOT, "%.2f%%", 100.0 * count / total);
            writer.writeValueLine(Arrays.asList(element.getName(), filters[filter], String.valueOf(count), share));
         }
         progress.step(element.getName());
      }
   }

   private static void summary(GridFileWriter writer, String name, int count) throws IOException
   {
      // Summary rows leave the share cell empty so every row keeps four columns.
      writer.writeValueLine(Arrays.asList("Summary", name, String.valueOf(count), ""));
   }
}
