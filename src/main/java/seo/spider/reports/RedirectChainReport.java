/*
 * Finds chain starts as redirects whose own address is not another redirect's target, and follows
 * each one through the crawl results. All rows are held in memory so the heading row can have as
 * many Redirect URL columns as the longest chain.
 */
package seo.spider.reports;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seo.spider.data.SpiderURL;
import seo.spider.data.UrlStatus;
import seo.spider.results.CrawlResults;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * One row per redirect chain: a crawled redirect that no other crawled redirect leads to, followed
 * through the crawl for at most the given number of hops.
 */
class RedirectChainReport
{
   private RedirectChainReport()
   {
   }

   static void write(GridFileWriter writer, CrawlResults results, int maxChainLength, ReportListener listener)
         throws IOException
   {
      List<SpiderURL> urls = results.getUrls();
      // A redirect whose address is in this set is mid-chain and does not start a row. A chain in
      // which every member is some redirect's target gives no row.
      Set<String> targets = new HashSet<String>();
      for (SpiderURL url : urls)
      {
         if (UrlStatus.isRedirect(url))
         {
            targets.add(url.getRedirectUrl());
         }
      }

      List<List<String>> rows = new ArrayList<List<String>>();
      int longest = 0;
      ReportProgress progress = new ReportProgress(listener, urls.size());
      for (SpiderURL start : urls)
      {
         if (UrlStatus.isRedirect(start) && !targets.contains(start.getUrl()))
         {
            List<String> hops = new ArrayList<String>();
            Set<String> seen = new HashSet<String>();
            seen.add(start.getUrl());
            boolean loop = false;
            SpiderURL current = start;
            String address = start.getUrl();
            // Stops when the next address was not crawled, is not a redirect, repeats an address,
            // or the hop limit is reached. For example, A to B to C, where C is a 200 page, gives
            // 2 hops, final address C and C's status.
            while (null != current && UrlStatus.isRedirect(current) && hops.size() < maxChainLength)
            {
               address = current.getRedirectUrl();
               hops.add(address);
               // A repeated address sets loop and clears current, so the final status cells are
               // empty.
               loop = !seen.add(address);
               current = loop ? null : results.getUrl(address);
            }
            longest = Math.max(longest, hops.size());
            // The final address is the last hop reached; if maxChainLength is 0, no hop is taken
            // and it stays the start URL.
            List<String> row = new ArrayList<String>(Arrays.asList(start.getUrl(), address,
                  String.valueOf(hops.size()),
                  null == current ? "" : String.valueOf(current.getStatusCode()),
                  null == current ? "" : current.getStatus(), String.valueOf(loop)));
            row.addAll(hops);
            rows.add(row);
         }
         progress.step(start.getUrl());
      }

      // The headings are written only after every row is built, because their number depends on
      // longest.
      List<String> headings = new ArrayList<String>(Arrays.asList("Address", "Final Address", "Number of Redirects",
            "Final Status Code", "Final Status", "Loop"));
      for (int hop = 1; hop <= longest; hop++)
      {
         headings.add("Redirect URL " + hop);
      }
      writer.writeColumnHeadings(headings);
      for (List<String> row : rows)
      {
         writer.writeValueLine(row);
      }
   }
}
