/*
 * Writes an XML sitemap file in UTF-8 from the crawl results. Each stored URL that is internal,
 * successful, indexable and of HTML content type becomes one url element with its escaped address.
 * Every stored URL, listed or not, advances the progress reported to the listener, so the total
 * matches the number of stored URLs. The writer is closed when writing ends, even after an I/O
 * error.
 */
package seo.spider.reports;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import seo.spider.data.ContentTypeCategory;
import seo.spider.data.SpiderURL;
import seo.spider.results.CrawlResults;
import seo.spider.sitemap.SiteMapConfig;

/**
 * An XML sitemap of the crawl: every internal HTML page that answered 2xx and is indexable.
 */
public class SiteMapReport
{
   private final CrawlResults results;
   private final File file;
   private final ReportListener listener;

   /**
    * @param config the sitemap's options; the plain sitemap takes none yet.
    */
   public SiteMapReport(CrawlResults results, File file, ReportListener listener, SiteMapConfig config)
   {
      this.results = results;
      this.file = file;
      this.listener = listener;
   }

   public File getFile()
   {
      return file;
   }

   public ReportListener getListener()
   {
      return listener;
   }

   /** True for the pages a sitemap lists. */
   private static boolean isListed(SpiderURL url)
   {
      return url.isInternal() && url.isSuccessful() && url.isIndexable()
            && ContentTypeCategory.of(url.getContentType()) == ContentTypeCategory.HTML;
   }

   private static String escape(String text)
   {
      // The ampersand is replaced first so that the ampersands added by the later replacements are
      // not escaped again; for example, "<" becomes "&lt;", not "&amp;lt;".
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
            .replace("'", "&apos;");
   }

   void write() throws IOException
   {
      // getUrls returns a copy, so the crawl can keep adding URLs while the file is written
      // without changing this loop.
      List<SpiderURL> urls = results.getUrls();
      ReportProgress progress = new ReportProgress(listener, urls.size());
      try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)))
      {
         out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
         out.write("<urlset xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\">\n");
         for (SpiderURL url : urls)
         {
            if (isListed(url))
            {
               out.write("  <url>\n    <loc>" + escape(url.getUrl()) + "</loc>\n  </url>\n");
            }
            progress.step(url.getUrl());
         }
         out.write("</urlset>\n");
      }
   }
}
