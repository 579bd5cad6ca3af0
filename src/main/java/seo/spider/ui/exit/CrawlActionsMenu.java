package seo.spider.ui.exit;

import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import seo.spider.ui.UiSettings;
import seo.spider.ui.SpiderControlPanel;
import uk.co.mivotor.resources.strings.UiStrings;

/**
 * The File menu's list of the URLs last crawled in Spider mode. Choosing one crawls it again
 * through the control panel; FileMenu calls rebuild when UiSettings reports that the list
 * changes.
 */
public class CrawlActionsMenu
{
   private UiSettings uiSettings;

   private SpiderControlPanel controlPanel;

   private JSeparator separator;

   private JMenu recentCrawlsMenu;

   public CrawlActionsMenu(UiSettings uiSettings, SpiderControlPanel controlPanel)
   {
      this.uiSettings = uiSettings;

      this.controlPanel = controlPanel;

      separator = new JSeparator();

      recentCrawlsMenu = new JMenu(UiStrings.getCrawlRecentMenuTitle());

      rebuild();
   }

   public void addToMenu(JMenu menu)
   {
      menu.add(separator);
      menu.add(recentCrawlsMenu);
   }

   public void setLoading(boolean isLoading)
   {
      recentCrawlsMenu.setEnabled(!isLoading);
   }

   /**
    * Hidden in modes whose input is not a single start URL.
    */
   public void setRecentCrawlsVisible(boolean visible)
   {
      separator.setVisible(visible);
      recentCrawlsMenu.setVisible(visible);
   }

   /**
    * Rebuilds the items from the saved list, newest first.
    */
   public void rebuild()
   {
      recentCrawlsMenu.removeAll();

      for (Iterator iter = uiSettings.getRecentUrls().iterator(); iter.hasNext();)
      {
         final String url = (String) iter.next();

         JMenuItem item = new JMenuItem(url);
         item.addActionListener(event -> controlPanel.crawlUrl(url));
         recentCrawlsMenu.add(item);
      }
   }
}
