/*
 * Builds link rows from the crawled pages. linksOf gathers a page's links in a fixed order, a
 * predicate chooses which of them to write, and row() looks up each destination in the results to
 * fill the status columns. typeOf, isAnchor and text are also used by CrawlPathReport and
 * LinkReportRequestData.
 */
package seo.spider.reports;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import seo.spider.data.CSSLink;
import seo.spider.data.FrameLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.Link;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.results.CrawlResults;
import uk.co.mivotor.utils.gridfilewriter.GridFileWriter;

/**
 * Writes the links the crawled pages hold, one row per link, in the order the pages were crawled
 * and the links found.
 */
public class LinkRows
{
   /**
    * Eight columns; row() returns its values in this same order.
    */
   static final List<String> HEADINGS = Arrays.asList("Type", "Source", "Destination", "Alt Text", "Anchor",
         "Status Code", "Status", "Follow");

   private LinkRows()
   {
   }

   /**
    * Writes the headings, then a row for each link of each crawled page that the test accepts.
    */
   static void write(GridFileWriter writer, CrawlResults results, Predicate<Link> test, ReportListener listener)
         throws IOException
   {
      writer.writeColumnHeadings(HEADINGS);
      List<SpiderURL> pages = results.getUrls();
      // Progress counts pages, not links, so a page with many links is a single step.
      ReportProgress progress = new ReportProgress(listener, pages.size());
      for (SpiderURL page : pages)
      {
         for (Link link : linksOf(page))
         {
            if (test.test(link))
            {
               // Each row goes straight to the writer, so at most one page's links are held at a
               // time.
               writer.writeValueLine(row(link, results));
            }
         }
         progress.step(page.getUrl());
      }
   }

   /** Every link of the page: hyperlinks (internal, then external), images, CSS, JavaScript, Flash, frames. */
   static List<Link> linksOf(SpiderURL page)
   {
      List<Link> links = new ArrayList<Link>();
      links.addAll(page.getInternalLinks());
      links.addAll(page.getExternalLinks());
      links.addAll(page.getImages());
      links.addAll(page.getCssLinks());
      links.addAll(page.getJsLinks());
      links.addAll(page.getSwfLinks());
      links.addAll(page.getFrameLinks());
      return links;
   }

   public static String typeOf(Link link)
   {
      if (link instanceof HyperLink)
      {
         return isAnchor(link) ? "HREF" : "Redirect";
      }
      if (link instanceof Image)
      {
         return "IMG";
      }
      if (link instanceof CSSLink)
      {
         return "CSS";
      }
      if (link instanceof JSLink)
      {
         return "JS";
      }
      if (link instanceof SWFLink)
      {
         return "SWF";
      }
      // A link that is none of the known kinds gets an empty type.
      return link instanceof FrameLink ? "FRAME" : "";
   }

   /** An anchor link, not a redirect. */
   static boolean isAnchor(Link link)
   {
      // A null type counts as an anchor, because equals is called on the constant.
      return link instanceof HyperLink && !"Redirect".equals(((HyperLink) link).getType());
   }

   /** An image whose alt text is missing or blank. */
   static boolean isImageMissingAlt(Link link)
   {
      return link instanceof Image && (null == ((Image) link).getAlt() || ((Image) link).getAlt().trim().isEmpty());
   }

   private static List<String> row(Link link, CrawlResults results)
   {
      // These defaults apply to links that are neither hyperlinks nor images: empty alt and
      // anchor, and follow true.
      String alt = "";
      String anchor = "";
      boolean follow = true;
      if (link instanceof HyperLink)
      {
         HyperLink hyperLink = (HyperLink) link;
         alt = hyperLink.getAltText();
         anchor = hyperLink.getAnchorText();
         follow = hyperLink.isFollow();
      }
      else if (link instanceof Image)
      {
         alt = ((Image) link).getAlt();
      }
      // If the destination was not crawled, the status code and status cells are left empty.
      SpiderURL destination = results.getUrl(link.getUrl());
      return Arrays.asList(typeOf(link), link.getFrom(), link.getUrl(), text(alt), text(anchor),
            null == destination ? "" : String.valueOf(destination.getStatusCode()),
            null == destination ? "" : destination.getStatus(), String.valueOf(follow));
   }

   static String text(Object value)
   {
      // Maps null to "" so no cell is null; any other value uses its toString.
      return null == value ? "" : value.toString();
   }
}
