package seo.spider.ui.exit;

/**
 * Saves the crawl when the user asks for it on exit.
 */
public interface ExitListener
{
   void save();
}
