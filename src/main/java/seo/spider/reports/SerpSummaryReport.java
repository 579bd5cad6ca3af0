/*
 * Writes one row per URL of the chosen SERP filter to a grid file: the address, then the title and
 * the meta description, each with its length in characters and its pixel width as measured by the
 * default snippet style. The URLs come from the filter in its order, and a progress object reports
 * each written address to the listener.
 */
package seo.spider.reports;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import seo.spider.data.SpiderURL;
import seo.spider.results.CrawlResults;
import seo.spider.theme.SnippetStyle;
import seo.spider.theme.SnippetStyles;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * The search result snippet of each URL in a SERP filter: title and description, with their length
 * in characters and in pixels.
 */
public class SerpSummaryReport extends ResultsReport
{
   private static final List<String> HEADINGS = Arrays.asList("Address", "Title 1", "Title 1 Length",
         "Title 1 Pixel Width", "Meta Description 1", "Meta Description 1 Length", "Meta Description 1 Pixel Width");

   private final SerpDataFilter filter;

   public SerpSummaryReport(CrawlResults results, File file, ReportListener listener, SerpDataFilter filter)
   {
      super(results, file, listener);
      this.filter = filter;
   }

   public SerpDataFilter getFilter()
   {
      return filter;
   }

   void write(GridFileWriter writer) throws IOException
   {
      writer.writeColumnHeadings(HEADINGS);
      SnippetStyle style = SnippetStyles.defaultStyle();
      // getUrls leaves out addresses the results no longer hold, so the progress total counts only
      // the rows that are written.
      List<SpiderURL> urls = filter.getUrls(getResults());
      ReportProgress progress = new ReportProgress(getListener(), urls.size());
      for (SpiderURL url : urls)
      {
         String title = url.getTitle();
         String description = url.getDescription();
         // Values follow the order of HEADINGS, and each length is the string's char count.
         writer.writeValueLine(Arrays.asList(url.getUrl(), title, String.valueOf(title.length()),
               String.valueOf(style.getTitleWidth(title)), description, String.valueOf(description.length()),
               String.valueOf(style.getDescriptionWidth(description))));
         progress.step(url.getUrl());
      }
   }
}
