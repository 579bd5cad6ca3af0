/*
 * Finds a shortest path by a breadth-first search over links between crawled pages, recording for
 * each address the link that first reached it. It then walks those links back from the target to a
 * depth-0 page and writes the rows from the start page down. The search stops as soon as the
 * target has been reached.
 */
package seo.spider.reports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import seo.spider.data.HyperLink;
import seo.spider.data.Link;
import seo.spider.data.SpiderURL;
import seo.spider.results.CrawlResults;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * The shortest way the crawl took from a start URL to the given URL: one row per page on the way,
 * with the link that led to it.
 */
public class CrawlPathReport extends ResultsReport
{
   private static final List<String> HEADINGS = Arrays.asList("Depth", "Address", "Linked From", "Link Type",
         "Anchor Text");

   private final SpiderURL url;

   public CrawlPathReport(SpiderURL url, CrawlResults results, File file, ReportListener listener)
   {
      super(results, file, listener);
      this.url = url;
   }

   void write(GridFileWriter writer) throws IOException
   {
      writer.writeColumnHeadings(HEADINGS);

      // Breadth first from the start URLs (depth 0) over the crawled pages, remembering the link
      // that first reached each address.
      List<SpiderURL> pages = getResults().getUrls();
      Map<String, Link> reachedBy = new HashMap<String, Link>();
      Deque<SpiderURL> queue = new ArrayDeque<SpiderURL>();
      for (SpiderURL page : pages)
      {
         if (page.getDepth() == 0)
         {
            // A null link marks a start page; it also ends the backward walk below.
            reachedBy.put(page.getUrl(), null);
            queue.add(page);
         }
      }
      ReportProgress progress = new ReportProgress(getListener(), pages.size());
      while (!queue.isEmpty() && !reachedBy.containsKey(url.getUrl()))
      {
         SpiderURL page = queue.poll();
         for (Link link : LinkRows.linksOf(page))
         {
            // Links to addresses that were not crawled are skipped, so the path only passes
            // through crawled pages.
            SpiderURL target = getResults().getUrl(link.getUrl());
            if (null != target && !reachedBy.containsKey(target.getUrl()))
            {
               reachedBy.put(target.getUrl(), link);
               queue.add(target);
            }
         }
         progress.step(page.getUrl());
      }

      // If the target was never reached it has no entry, so the link is null and only the target's
      // own row is written, at depth 0.
      LinkedList<List<String>> rows = new LinkedList<List<String>>();
      String address = url.getUrl();
      Link link = reachedBy.get(address);
      rows.addFirst(row(address, link));
      while (null != link)
      {
         address = link.getFrom();
         link = reachedBy.get(address);
         rows.addFirst(row(address, link));
      }
      // Depth is the row's index after the walk and fills the empty first cell that row() leaves.
      // For example, a path of start, A, target gets depths 0, 1 and 2.
      for (int depth = 0; depth < rows.size(); depth++)
      {
         List<String> row = rows.get(depth);
         row.set(0, String.valueOf(depth));
         writer.writeValueLine(row);
      }
   }

   private static List<String> row(String address, Link link)
   {
      // Only hyperlinks carry anchor text; other link kinds and the start page get an empty cell.
      String anchor = link instanceof HyperLink ? ((HyperLink) link).getAnchorText() : "";
      return Arrays.asList("", address, null == link ? "" : link.getFrom(),
            null == link ? "" : LinkRows.typeOf(link), LinkRows.text(anchor));
   }
}
