/*
 * Builds the Reports menu of export entries and forwards each choice to ExportManager. Most
 * entries carry a ReportRequest inside a ReportActionListener; the whole-crawl reports use
 * lambdas, and the Export All image entry uses this class as its listener. Every leaf entry goes
 * through addItem, which records it so setLoading and clearResults can toggle them all.
 * applyOptions hides the menu or single reports according to UIModeConfig.
 */
package seo.spider.ui.exit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import seo.spider.reports.LinkReportRequestData.ReportType;
import seo.spider.reports.ReportRequest;
import seo.spider.seoelements.HeadingElementNames;
import seo.spider.seoelements.MetaElementNames;
import seo.spider.seoelements.SeoElementNames;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.ExportManager;
import seo.spider.ui.OptionsPanel;
import seo.spider.ui.UIModeConfig;
import uk.co.mivotor.resources.strings.UiStrings;

/**
 * Reports menu
 *
 */
public class ReportsMenu implements ActionListener, OptionsPanel
{
   private JMenu menu;

   private ExportManager actions;

   /**
    * Every leaf item added through addItem, in build order; submenus are not included.
    */
   private List items;

   private JMenuItem crawlOverviewItem;
   private JMenuItem redirectChainsItem;
   private JMenuItem siteMapItem;
   private JMenuItem gaNotMatchedItem;

   public ReportsMenu(ExportManager actions)
   {
      this.actions = actions;

      items = new LinkedList();

      buildMenu();
   }

   public JMenu getMenu()
   {
      return menu;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Reached only from the Export All entry under images, the one item registered with this
      // listener.
      actions.exportImagesMissingAltText();
   }

   @Override
   public void setLoading(boolean isLoading)
   {
      // Greys out every recorded item whatever isLoading says; only clearResults re-enables them.
      setItemsEnabled(false);
   }

   @Override
   public void clearResults()
   {
      setItemsEnabled(true);
   }

   @Override
   public void applyOptions(UIModeConfig state)
   {
      // Hiding the whole menu also hides the per-item entries set below.
      menu.setVisible(state.isShowBulkExportMenu());
      crawlOverviewItem.setVisible(state.isShowCrawlOverview());
      redirectChainsItem.setVisible(state.isShowRedirectChains());
      siteMapItem.setVisible(state.isShowSiteMapsMenu());
      gaNotMatchedItem.setVisible(state.isShowGaNotMatchedReport());
   }

   private JMenuItem addItem(String title, JMenu menu, ActionListener listener)
   {
      JMenuItem menuItem = new JMenuItem(title);
      menuItem.addActionListener(listener);
      menu.add(menuItem);
      // Recording the item here is what lets setItemsEnabled reach items inside submenus.
      items.add(menuItem);
      return menuItem;
   }

   private void addReportItem(JMenu menu, ReportType reportType)
   {
      ReportRequest request = new ReportRequest(reportType);
      ActionListener listener = new ReportActionListener(
            actions, request);
      // The label is the report type's string form, whereas element items are labelled by the
      // request name.
      addItem(reportType.toString(), menu, listener);
   }

   private void addSeoElementItem(JMenu menu, ReportType reportType, String groupCode,
         String itemCode)
   {
      ReportRequest request = new ReportRequest(reportType, groupCode, itemCode);
      ActionListener listener = new ReportActionListener(
            actions, request);
      addItem(request.getName(), menu, listener);
   }

   private void buildMenu()
   {
      menu = new JMenu(UiStrings.getReportsMenuTitle());

      // This top-level entry covers SeoElementNames.ALL, so the filter submenu skips that name.
      addSeoElementItem(menu, ReportType.SEO_ELEMENT_FILTER_INLINKS, SeoElementNames.GROUP_NAME,
            SeoElementNames.ALL);
      addReportItem(menu, ReportType.ALL_OUT_LINKS);
      addReportItem(menu, ReportType.ANCHOR_TEXT);
      addFilterMenu();
      addSeoGroupMenu();
      addImagesMenu();
      addSeoOtherMenu();
      addResultsReports();
   }

   /**
    * The whole-crawl reports, each shown as UIModeConfig says.
    */
   private void addResultsReports()
   {
      // Separates the whole-crawl reports from the element exports above.
      menu.addSeparator();
      crawlOverviewItem = addItem("Crawl Overview", menu, e -> actions.exportCrawlOverview());
      redirectChainsItem = addItem("Redirect Chains", menu, e -> exportRedirectChains());
      // No field is kept, so applyOptions never hides SERP Summary.
      addItem("SERP Summary", menu, e -> actions.exportSerpSummary());
      // Exports with a default SiteMapConfig and the base name "sitemap".
      siteMapItem = addItem("XML Sitemap", menu, e -> actions.exportSiteMap(new SiteMapConfig(), "sitemap"));
      gaNotMatchedItem = addItem("GA & GSC Not Matched", menu, e -> actions.exportGoogleServiceReport());
   }

   /**
    * Asks how many redirects to follow in each chain, then exports the chains.
    */
   private void exportRedirectChains()
   {
      // With no choice list the dialog shows a text field prefilled with 10; Cancel returns null,
      // and then nothing happens.
      Object answer = JOptionPane.showInputDialog(null, "Maximum number of redirects to follow in a chain:",
            "Redirect Chains", JOptionPane.QUESTION_MESSAGE, null, null, "10");
      if (null != answer)
      {
         try
         {
            // The text is trimmed first, so " 5 " exports chains of up to 5; "0", "-2", "abc" or a
            // number beyond int range fall through to the warning.
            int maxChainLength = Integer.parseInt(answer.toString().trim());
            if (maxChainLength > 0)
            {
               actions.exportRedirectChains(maxChainLength);
               // Returns so that a valid export skips the warning below.
               return;
            }
         }
         catch (NumberFormatException ex)
         {
            // reported below
         }
         JOptionPane.showMessageDialog(null, "Please enter a whole number above 0.", "Redirect Chains",
               JOptionPane.WARNING_MESSAGE);
      }
   }

   private void addFilterMenu()
   {
      JMenu filters = new JMenu(SeoElementNames.GROUP_NAME);
      menu.add(filters);

      for (String element : SeoElementNames.NAMES)
      {
         if (!element.equals(SeoElementNames.ALL))
         {
            addSeoElementItem(filters, ReportType.SEO_ELEMENT_FILTER_INLINKS,
                  SeoElementNames.GROUP_NAME, element);
         }
      }
   }

   private void addSeoGroupMenu()
   {
      JMenu seoMenu = new JMenu(MetaElementNames.GROUP_NAME);
      menu.add(seoMenu);

      for (String element : MetaElementNames.NAMES)
      {
         // The meta submenu also leaves out its ALL name.
         if (!element.equals(MetaElementNames.ALL))
         {
            addSeoElementItem(seoMenu, ReportType.SEO_ELEMENT_FILTER_INLINKS,
                  MetaElementNames.GROUP_NAME, element);
         }
      }
   }

   private void addImagesMenu()
   {
      JMenu images = new JMenu(UiStrings.getImagesMenuTitle());
      menu.add(images);
      addReportItem(images, ReportType.IMAGES);
      addItem(UiStrings.getExportAllLabel(), images, this);
   }

   private void addSeoOtherMenu()
   {
      JMenu seoMenu = new JMenu(HeadingElementNames.GROUP_NAME);
      menu.add(seoMenu);

      // No name is skipped in the headings submenu.
      for (String element : HeadingElementNames.NAMES)
      {
         addSeoElementItem(seoMenu, ReportType.SEO_ELEMENT_FILTER_INLINKS,
               HeadingElementNames.GROUP_NAME, element);
      }
   }

   private void setItemsEnabled(boolean enabled)
   {
      // Each element is a JMenuItem, since addItem is the only writer; the raw list needs the
      // cast.
      for (Object item : items)
      {
         ((JMenuItem) item).setEnabled(enabled);
      }
   }
}
