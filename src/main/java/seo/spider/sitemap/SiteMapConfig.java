package seo.spider.sitemap;

/**
 * Options of an exported XML sitemap. The plain sitemap lists each indexable page's address and
 * takes no options yet.
 */
public class SiteMapConfig
{
   @Override
   public String toString()
   {
      return "SiteMapConfig []";
   }
}
