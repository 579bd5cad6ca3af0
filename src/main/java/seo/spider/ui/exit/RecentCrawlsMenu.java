package seo.spider.ui.exit;

import java.io.File;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import seo.spider.ui.UiSettings;
import uk.co.mivotor.resources.strings.UiStrings;

/**
 * The File menu's list of the crawls last opened or saved. Choosing one opens it through
 * FileMenu.openCrawl; FileMenu calls rebuild when UiSettings reports that the list changes.
 */
public class RecentCrawlsMenu
{
   private UiSettings uiSettings;

   private FileMenu fileMenu;

   private JMenu menu;

   public RecentCrawlsMenu(UiSettings uiSettings, FileMenu fileMenu)
   {
      this.uiSettings = uiSettings;

      this.fileMenu = fileMenu;

      menu = new JMenu(UiStrings.getOpenRecentMenuTitle());

      rebuild();
   }

   public JMenu getMenu()
   {
      return menu;
   }

   public void setLoading(boolean isLoading)
   {
      menu.setEnabled(!isLoading);
   }

   /**
    * Rebuilds the items from the saved list, newest first.
    */
   public void rebuild()
   {
      menu.removeAll();

      for (Iterator iter = uiSettings.getRecentCrawls().iterator(); iter.hasNext();)
      {
         final String path = (String) iter.next();

         JMenuItem item = new JMenuItem(path);
         item.addActionListener(event -> fileMenu.openCrawl(new File(path)));
         menu.add(item);
      }
   }
}
