/*
 * Holds the crawl results, output file and progress listener that a whole-crawl report needs;
 * subclasses such as SerpSummaryReport read them through these getters.
 */
package seo.spider.reports;

import java.io.File;

import seo.spider.results.CrawlResults;

/**
 * A report over the whole crawl; ReportService decides what it holds.
 */
public class ResultsReport
{
   private final CrawlResults results;
   private final File file;
   private final ReportListener listener;

   public ResultsReport(CrawlResults results, File file, ReportListener listener)
   {
      this.results = results;
      this.file = file;
      this.listener = listener;
   }

   public CrawlResults getResults()
   {
      return results;
   }

   public File getFile()
   {
      return file;
   }

   public ReportListener getListener()
   {
      return listener;
   }
}
