package seo.spider.reports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults;
import uk.co.mivotor.utils.gridfilewriter.FileWriterFactory;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * Writes reports one after another on its own thread, so the window stays responsive. Each report
 * ends with onComplete, or onError with the reason, on its listener.
 */
public class ReportService
{
   private static final Logger logger = LogManager.getLogger(ReportService.class.getName());

   private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
      Thread thread = new Thread(runnable, "Report Writer");
      thread.setDaemon(true);
      return thread;
   });

   /** What a grid report writes after its title row. */
   private interface GridContent
   {
      void write(GridFileWriter writer) throws IOException;
   }

   /** What a report does on the writer thread. */
   private interface ReportTask
   {
      void run() throws IOException;
   }

   public void generate(TableReport report)
   {
      submitGrid(report.getFile(), report.getTitle(), report.getListener(), report::write);
   }

   public void generate(LinkReportRequestData data)
   {
      submitGrid(data.getFile(), data.getRequest().getName(), data.getListener(), data::write);
   }

   public void generate(SiteMapReport report)
   {
      submit("XML Sitemap", report.getListener(), report::write);
   }

   /** The crawl overview. */
   public void generate(ResultsReport report)
   {
      submitGrid(report.getFile(), "Crawl Overview", report.getListener(),
            writer -> CrawlOverviewReport.write(writer, report.getResults(), report.getListener()));
   }

   /** The redirect chains, each followed for at most maxChainLength hops. */
   public void generate(ResultsReport report, int maxChainLength)
   {
      submitGrid(report.getFile(), "Redirect Chains", report.getListener(),
            writer -> RedirectChainReport.write(writer, report.getResults(), maxChainLength, report.getListener()));
   }

   public void generate(CrawlPathReport report)
   {
      submitGrid(report.getFile(), "Crawl Path", report.getListener(), report::write);
   }

   public void generate(SerpSummaryReport report)
   {
      submitGrid(report.getFile(), report.getFilter().getName(), report.getListener(), report::write);
   }

   /** Every image, on every crawled page, whose alt text is missing or blank. */
   public void generateImagesMissingAltText(ResultsReport report)
   {
      submitGrid(report.getFile(), "Images Missing Alt Text", report.getListener(),
            writer -> LinkRows.write(writer, report.getResults(), LinkRows::isImageMissingAlt, report.getListener()));
   }

   /**
    * The URLs Google Analytics and Search Console returned for the account that the crawl did not
    * find.
    */
   public void generateGoogleServiceNotMatched(ResultsReport report)
   {
      submitGrid(report.getFile(), "GA & GSC Not Matched", report.getListener(), writer -> {
         CrawlResults results = report.getResults();
         writer.writeColumnHeadings(Arrays.asList("Source", "Address"));
         writeNotMatched(writer, results, "Google Analytics",
               null == results.getAnalytics() ? null : results.getAnalytics().getUrls());
         writeNotMatched(writer, results, "Search Console",
               null == results.getSearchConsole() ? null : results.getSearchConsole().getUrls());
      });
   }

   private static void writeNotMatched(GridFileWriter writer, CrawlResults results, String source,
         Collection<String> urls) throws IOException
   {
      if (null != urls)
      {
         for (String url : new ArrayList<String>(urls))
         {
            if (null == results.getUrl(url))
            {
               writer.writeValueLine(Arrays.asList(source, url));
            }
         }
      }
   }

   /**
    * A grid (CSV, XLS or XLSX by the file's extension) with the title in its first row.
    */
   private void submitGrid(File file, String title, ReportListener listener, GridContent content)
   {
      submit(title, listener, () -> {
         GridFileWriter writer = FileWriterFactory.createGridFileWriter(file.getPath(), title);
         try
         {
            writer.writeTitle(title);
            content.write(writer);
         }
         finally
         {
            // flush also closes the file (and an Excel writer's temporary files), so a report that
            // fails half way does not leave them open.
            writer.flush();
         }
      });
   }

   private void submit(String name, ReportListener listener, ReportTask task)
   {
      executor.execute(() -> {
         try
         {
            task.run();
            logger.info("Written " + name);
            listener.onComplete();
         }
         catch (IOException | RuntimeException e)
         {
            logger.error("Failed to write " + name, e);
            listener.onError(new ReportError(null == e.getMessage() ? e.toString() : e.getMessage()));
         }
      });
   }
}
