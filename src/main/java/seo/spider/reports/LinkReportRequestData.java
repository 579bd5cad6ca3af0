/*
 * Holds a Reports-menu request together with the crawl results, the output file and the listener.
 * It turns the request's type into a predicate over links, which LinkRows uses to choose the rows
 * it writes.
 */
package seo.spider.reports;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import seo.spider.data.Image;
import seo.spider.data.Link;
import seo.spider.results.CrawlResults;
import seo.spider.results.SpiderURLList;
import seo.spider.seoelements.SeoElement;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * A link report asked for from the Reports menu, with the crawl it reads and where it goes.
 */
public class LinkReportRequestData
{
   /**
    * The kinds of link report; toString is the menu label.
    */
   public enum ReportType
   {
      /** The links to the URLs of one filter of an SEO element. */
      SEO_ELEMENT_FILTER_INLINKS("Inlinks"),
      /**
       * This type falls to the default branch of linkTest, so every link is written.
       */
      ALL_OUT_LINKS("All Outlinks"),
      ANCHOR_TEXT("All Anchor Text"),
      IMAGES("All Images");

      private final String label;

      ReportType(String label)
      {
         this.label = label;
      }

      @Override
      public String toString()
      {
         return label;
      }
   }

   private final ReportRequest request;
   private final CrawlResults results;
   private final File file;
   private final ReportListener listener;

   public LinkReportRequestData(ReportRequest request, CrawlResults results, File file, ReportListener listener)
   {
      this.request = request;
      this.results = results;
      this.file = file;
      this.listener = listener;
   }

   public ReportRequest getRequest()
   {
      return request;
   }

   public File getFile()
   {
      return file;
   }

   public ReportListener getListener()
   {
      return listener;
   }

   /** Writes the links the request asks for. */
   void write(GridFileWriter writer) throws IOException
   {
      // The predicate is built once per write. For the inlinks type this also collects the
      // filter's addresses up front.
      LinkRows.write(writer, results, linkTest(), listener);
   }

   private Predicate<Link> linkTest()
   {
      switch (request.getReportType())
      {
         case SEO_ELEMENT_FILTER_INLINKS:
            // Links are matched by destination address against the set, so checking a link is a
            // single hash lookup.
            Set<String> targets = filterUrls(request.getGroupName(), request.getItemName());
            return link -> targets.contains(link.getUrl());
         case ANCHOR_TEXT:
            return LinkRows::isAnchor;
         case IMAGES:
            return link -> link instanceof Image;
         default:
            return link -> true;
      }
   }

   /** The addresses listed under the element's filter. */
   private Set<String> filterUrls(String elementName, String filterName)
   {
      for (SeoElement element : results.getSeoElements())
      {
         // The first element in list order that has a matching name and a filter with that name is
         // used.
         int filter = Arrays.asList(element.getFilters()).indexOf(filterName);
         if (element.getName().equals(elementName) && filter != -1)
         {
            SpiderURLList list = element.getUrlList(filter);
            Set<String> urls = new HashSet<String>();
            for (int row = 0; row < list.size(); row++)
            {
               // Column 0 of the filter's list is read as the address; text() turns a null cell
               // into "".
               urls.add(LinkRows.text(list.getValueAt(row, 0)));
            }
            return urls;
         }
      }
      // Reached when no element matches both names. ReportService reports this unchecked exception
      // through onError.
      throw new IllegalArgumentException("There is no filter \"" + filterName + "\" under " + elementName);
   }
}
