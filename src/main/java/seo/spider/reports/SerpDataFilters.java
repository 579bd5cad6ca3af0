package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElements;

/**
 * The SERP filters a summary can be exported for.
 */
public class SerpDataFilters
{
   private SerpDataFilters()
   {
   }

   /**
    * @return Every filter of the page titles and meta description elements, in tab order.
    */
   public static List forResults(CrawlResults results)
   {
      List<SerpDataFilter> filters = new ArrayList<SerpDataFilter>();
      for (SeoElement element : results.getSeoElements())
      {
         if (SeoElements.PAGE_TITLES.equals(element.getName()) || SeoElements.META_DESCRIPTION.equals(element.getName()))
         {
            for (int filter = 0; filter < element.getFilters().length; filter++)
            {
               filters.add(new SerpDataFilter(element, filter));
            }
         }
      }
      return filters;
   }
}
