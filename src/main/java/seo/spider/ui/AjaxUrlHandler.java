package seo.spider.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.IntFunction;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.spider.UglyUrlUtils;

/**
 * The right-click menu of a results table: open the row's URL in the browser in its pretty form or
 * its ugly (escaped fragment) form, and, where the mode allows, export the crawl path to it.
 */
public class AjaxUrlHandler extends MouseAdapter
{
   static final Logger logger = LogManager.getLogger(AjaxUrlHandler.class.getName());

   private final JTable table;
   private final IntFunction<SpiderURL> urlAtViewRow;
   private final ExportManager exportManager;
   private final UIModeConfig modeConfig;
   /** The URL of the row the menu was last opened on. */
   private SpiderURL url;

   /**
    * @param urlAtViewRow the URL shown in a row of the table, by view index.
    */
   public AjaxUrlHandler(JTable table, IntFunction<SpiderURL> urlAtViewRow, ExportManager exportManager,
         UIModeConfig modeConfig)
   {
      this.table = table;
      this.urlAtViewRow = urlAtViewRow;
      this.exportManager = exportManager;
      this.modeConfig = modeConfig;
      table.addMouseListener(this);
   }

   @Override
   public void mousePressed(MouseEvent e)
   {
      showMenu(e);
   }

   @Override
   public void mouseReleased(MouseEvent e)
   {
      showMenu(e);
   }

   private void showMenu(MouseEvent e)
   {
      int row = table.rowAtPoint(e.getPoint());
      if (!e.isPopupTrigger() || row < 0)
      {
         return;
      }
      if (!table.isRowSelected(row))
      {
         table.setRowSelectionInterval(row, row);
      }
      url = urlAtViewRow.apply(row);
      if (null == url)
      {
         return;
      }

      JPopupMenu popup = new JPopupMenu();
      JMenu open = new JMenu("Open in Browser");
      AjaxUrlActionHandler actionHandler = new AjaxUrlActionHandler(this);
      JMenuItem pretty = new JMenuItem("Pretty URL");
      pretty.addActionListener(actionHandler);
      open.add(pretty);
      JMenuItem ugly = new JMenuItem("Ugly URL");
      ugly.addActionListener(actionHandler);
      ugly.setEnabled(UglyUrlUtils.requiresUglyUrl(url));
      open.add(ugly);
      popup.add(open);

      if (modeConfig.isShowRightClickExportMenu())
      {
         final SpiderURL exported = url;
         JMenu export = new JMenu("Export");
         JMenuItem crawlPath = new JMenuItem("Crawl Path");
         crawlPath.addActionListener(event -> exportManager.exportCrawlPath(exported));
         export.add(crawlPath);
         popup.add(export);
      }
      popup.show(table, e.getX(), e.getY());
   }

   /** Opens the URL as crawled. */
   void openPrettyUrl()
   {
      new BrowserLauncher().openInBrowser(url.getUrl());
   }

   /** Opens the URL's escaped fragment form, the one the AJAX crawling scheme fetches. */
   void openUglyUrl()
   {
      String uglyUrl = UglyUrlUtils.getUglyUrl(url);
      if (uglyUrl.isEmpty())
      {
         logger.warn("No ugly url for " + url);
      }
      else
      {
         new BrowserLauncher().openInBrowser(uglyUrl);
      }
   }
}
