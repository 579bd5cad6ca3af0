package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import seo.spider.data.SpiderURL;
import seo.spider.results.CrawlResults;
import seo.spider.results.SpiderURLList;
import seo.spider.seoelements.SeoElement;

/**
 * One filter of a SERP element (page titles or meta descriptions), e.g. "Page Titles - Over Max
 * Pixels", whose URLs a SERP summary lists.
 */
public class SerpDataFilter
{
   private final SeoElement element;
   private final int filter;

   SerpDataFilter(SeoElement element, int filter)
   {
      this.element = element;
      this.filter = filter;
   }

   /** The name shown in the "Select SERP filter" box. */
   public String getName()
   {
      return element.getTabName(filter);
   }

   /** The crawled URLs in the filter, in its order. */
   List<SpiderURL> getUrls(CrawlResults results)
   {
      SpiderURLList list = element.getUrlList(filter);
      List<SpiderURL> urls = new ArrayList<SpiderURL>();
      for (int row = 0; row < list.size(); row++)
      {
         SpiderURL url = results.getUrl(String.valueOf(list.getValueAt(row, 0)));
         if (null != url)
         {
            urls.add(url);
         }
      }
      return urls;
   }

   @Override
   public String toString()
   {
      return getName();
   }
}
