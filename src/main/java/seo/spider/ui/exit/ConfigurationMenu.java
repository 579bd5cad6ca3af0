/*
 * Builds the Configuration menu. Each entry opens a modal JOptionPane dialog around a settings
 * panel bound to the shared SpiderConfig, its proxy part, UiSettings or the Google services. The
 * whole menu is built in the constructor, so getMenu is usable at once. applyOptions shows or
 * hides the optional entries from a UIModeConfig and keeps that config for the Spider
 * configuration dialog. setLoading and clearResults grey out and restore the top-level entries
 * around a crawl load.
 */
package seo.spider.ui.exit;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import seo.spider.config.SpiderConfig;
import seo.spider.configwindows.AcceptLanguageConfigPanel;
import seo.spider.configwindows.CustomExtractionConfigUI;
import seo.spider.configwindows.CustomSearchConfigUI;
import seo.spider.configwindows.ExcludeListConfigUI;
import seo.spider.configwindows.SpiderConfigUI;
import seo.spider.configwindows.SpiderInternalURLConfigUI;
import seo.spider.configwindows.SpiderProxyConfigUI;
import seo.spider.configwindows.SpiderSpeedConfigUI;
import seo.spider.configwindows.SpiderUserAgentConfigUI;
import seo.spider.configwindows.SpiderUserInterfaceConfigUI;
import seo.spider.configwindows.URLRewritingConfigUI;
import seo.spider.configwindows.google.analytics.GAConfigUI;
import seo.spider.configwindows.google.searchconsole.GSCConfigUI;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.ui.OptionsPanel;
import seo.spider.ui.UiSettings;
import seo.spider.ui.Tabs;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UIStateCoordinator;
import uk.co.mivotor.resources.strings.UiStrings;

/**
 * Configuration menu
 *
 */
public class ConfigurationMenu implements OptionsPanel
{
   /**
    * Owner of every dialog this menu opens.
    */
   private Component parent;

   private SpiderConfig config;

   /**
    * Passed, like uiState, only to the Google Analytics and Search Console dialogs.
    */
   private CrawlResults results;

   private UiSettings uiSettings;

   private UIStateCoordinator uiState;

   private final GoogleServices googleService;

   /**
    * Top-level menu, created in buildMenu before any addMenuItem call needs it.
    */
   private JMenu menu;

   /**
    * Kept so applyOptions can toggle visibility; applyOptions never hides entries without a field,
    * such as Spider configuration and the user interface submenu.
    */
   private JMenuItem urlRewritingItem;

   private JMenuItem includeUrlsItem;

   private JMenuItem excludeListItem;

   private JMenuItem speedItem;

   private JMenuItem headersMenu;

   private JMenuItem extractionMenu;

   private JMenuItem proxyItem;

   private JMenuItem googleMenu;

   /**
    * Null until applyOptions first runs, and passed to SpiderConfigUI as it is.
    */
   private UIModeConfig state;

   /**
    * Refreshed after the custom search and extraction dialogs and by the Refresh Views entry.
    */
   final Tabs tabs;

   public ConfigurationMenu(Component parent, SpiderConfig config, CrawlResults results,
         UiSettings uiSettings, UIStateCoordinator uiState, GoogleServices googleService,
         Tabs tabs)
   {
      this.parent = parent;

      this.config = config;

      this.results = results;

      this.uiSettings = uiSettings;

      this.uiState = uiState;

      this.googleService = googleService;

      this.state = null;

      this.tabs = tabs;

      // Builds every entry now, so applyOptions can be called right after construction.
      buildMenu();
   }

   public JMenu getMenu()
   {
      return menu;
   }

   @Override
   public void setLoading(boolean isLoading)
   {
      // Disables every top-level entry whatever isLoading says; only clearResults turns them back
      // on.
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
      // Each optional entry follows one flag; hiding a submenu hides all of its entries.
      urlRewritingItem.setVisible(state.isShowURLRewriting());
      includeUrlsItem.setVisible(state.isShowInclude());
      excludeListItem.setVisible(state.isShowExclude());
      speedItem.setVisible(state.isShowSpeed());
      headersMenu.setVisible(state.isShowHttpHeader());
      extractionMenu.setVisible(state.isShowCustom());
      proxyItem.setVisible(state.isShowProxy());
      googleMenu.setVisible(state.isShowApiConfig());

      // Stored after the toggles so the next Spider configuration dialog gets the same mode.
      this.state = state;
   }

   private JMenuItem createMenuItem(String title, ActionListener listener, JMenu parent)
   {
      // Returned so callers can keep the item for later visibility changes.
      JMenuItem item = new JMenuItem(title);
      item.addActionListener(listener);
      parent.add(item);
      return item;
   }

   private JMenuItem addMenuItem(String title, ActionListener listener)
   {
      // Appends to the top-level menu, unlike the submenu builders, which pass their own parent.
      return createMenuItem(title, listener, menu);
   }

   private JMenu createExtractionMenu()
   {
      JMenu menu = new JMenu(UiStrings.getCustomMenuTitle());
      createMenuItem(UiStrings.getCustomSearchLabel(), event -> showCustomSearch(), menu);
      createMenuItem(UiStrings.getCustomExtractionLabel(), event -> showCustomExtraction(), menu);
      // The local name shadows the field, so this.menu is needed to attach the submenu to the
      // top-level menu.
      this.menu.add(menu);
      return menu;
   }

   private JMenu createHeadersMenu()
   {
      JMenu headers = new JMenu(UiStrings.getHeadersMenuTitle());
      createMenuItem(UiStrings.getUserAgentLabel(), event -> showUserAgent(), headers);
      createMenuItem(UiStrings.getAcceptLanguageLabel(), event -> showAcceptLanguage(), headers);
      menu.add(headers);
      return headers;
   }

   private void buildMenu()
   {
      // Entries are added top to bottom in the order the menu shows them.
      menu = new JMenu(UiStrings.getConfigurationMenuTitle());

      addMenuItem(UiStrings.getSpiderConfigLabel(), event -> showSpiderConfig());
      urlRewritingItem = addMenuItem(UiStrings.getUrlRewritingLabel(),
            event -> showUrlRewriting());
      includeUrlsItem = addMenuItem(UiStrings.getIncludeUrlsLabel(), event -> showIncludeUrls());
      excludeListItem = addMenuItem(UiStrings.getExcludeListLabel(), event -> showExcludeList());
      speedItem = addMenuItem(UiStrings.getSpeedLabel(), event -> showSpeed());
      headersMenu = createHeadersMenu();
      extractionMenu = createExtractionMenu();
      proxyItem = addMenuItem(UiStrings.getProxyLabel(), event -> showProxy());
      createViewMenu();
      googleMenu = createGoogleMenu();
   }

   private void createViewMenu()
   {
      JMenu view = new JMenu(UiStrings.getUserInterfaceMenuTitle());
      createMenuItem(UiStrings.getUserInterfaceLabel(), event -> showUserInterface(), view);
      // Refreshes the tabs directly, without opening a dialog.
      createMenuItem(UiStrings.getRefreshViewsLabel(), event -> tabs.refreshViews(), view);
      menu.add(view);
   }

   private JMenu createGoogleMenu()
   {
      JMenu google = new JMenu(UiStrings.getGoogleMenuTitle());
      menu.add(google);

      JMenuItem analytics = new JMenuItem(UiStrings.getGoogleAnalyticsLabel());
      analytics.addActionListener(event -> showGoogleAnalytics());
      JMenuItem searchConsole = new JMenuItem(UiStrings.getGoogleSearchConsoleLabel());
      searchConsole.addActionListener(event -> showGoogleSearchConsole());

      google.add(analytics);
      google.add(searchConsole);

      return google;
   }

   private void showSpiderConfig()
   {
      // The dialog body is the panel from getPanel, not the UI object itself, as with
      // AcceptLanguageConfigPanel.
      SpiderConfigUI ui = new SpiderConfigUI(config, state);

      JOptionPane.showMessageDialog(parent, ui.getPanel(), "Spider Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }

   private void showUrlRewriting()
   {
      URLRewritingConfigUI ui = new URLRewritingConfigUI(config);

      JOptionPane.showMessageDialog(parent, ui, "URL Rewriting", JOptionPane.QUESTION_MESSAGE);
   }

   private void showUserAgent()
   {
      SpiderUserAgentConfigUI ui = new SpiderUserAgentConfigUI(config);

      JOptionPane.showMessageDialog(parent, ui, "User-Agent Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }

   private void showAcceptLanguage()
   {
      AcceptLanguageConfigPanel ui = new AcceptLanguageConfigPanel(config);

      JOptionPane.showMessageDialog(parent, ui.getPanel(), "Accept-Language Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }

   private void showSpeed()
   {
      SpiderSpeedConfigUI ui = new SpiderSpeedConfigUI(config);

      JOptionPane.showMessageDialog(parent, ui, "Spider Speed Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }

   private void showIncludeUrls()
   {
      SpiderInternalURLConfigUI ui = new SpiderInternalURLConfigUI(config);

      JOptionPane.showMessageDialog(parent, ui, "Spider Include URLs", JOptionPane.QUESTION_MESSAGE);
   }

   private void showExcludeList()
   {
      ExcludeListConfigUI ui = new ExcludeListConfigUI(config);

      JOptionPane.showMessageDialog(parent, ui, "Exclude List Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }

   private void showCustomSearch()
   {
      CustomSearchConfigUI ui = new CustomSearchConfigUI(config);

      // The dialog is modal, so the view update after it runs only once the dialog closes.
      JOptionPane.showMessageDialog(parent, ui, "Custom Search", JOptionPane.QUESTION_MESSAGE);
      // The filter names follow the search text, so the tabs take the new names.
      tabs.updateViews();
   }

   private void showCustomExtraction()
   {
      CustomExtractionConfigUI ui = new CustomExtractionConfigUI(config);

      JOptionPane.showMessageDialog(parent, ui, "Custom Extraction", JOptionPane.QUESTION_MESSAGE);
      // The filter names follow the extractors' names, so the tabs take the new names.
      tabs.updateViews();
   }

   private void showProxy()
   {
      // Only the proxy part of the configuration goes to this panel.
      SpiderProxyConfigUI ui = new SpiderProxyConfigUI(config.getProxyConfig());

      JOptionPane.showMessageDialog(parent, ui, "Proxy Configuration", JOptionPane.QUESTION_MESSAGE);
   }

   private void showUserInterface()
   {
      // Edits UiSettings rather than SpiderConfig.
      SpiderUserInterfaceConfigUI ui =
            new SpiderUserInterfaceConfigUI(uiSettings);

      JOptionPane.showMessageDialog(parent, ui, "User Interface Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }

   private void setItemsEnabled(boolean enabled)
   {
      // Touches only top-level entries; disabling a submenu blocks access to its nested items.
      // Every top-level entry must be a JMenuItem, because getItem returns null for other
      // components such as separators.
      for (int i = 0; i < menu.getItemCount(); i++)
      {
         menu.getItem(i).setEnabled(enabled);
      }
   }

   private void showGoogleAnalytics()
   {
      // Built from the shared Google service and its credentials, plus the crawl results and UI
      // state.
      GAConfigUI configWindow = new GAConfigUI(googleService.getAnalyticsService(), config,
            results, uiState, googleService.getCredentials());
      JOptionPane.showMessageDialog(parent, configWindow, "Google Analytics Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }

   private void showGoogleSearchConsole()
   {
      // Takes the same inputs as the Analytics dialog, but with the Search Console service.
      GSCConfigUI configWindow = new GSCConfigUI(googleService.getSearchConsoleService(), config,
            results, uiState, googleService.getCredentials());
      JOptionPane.showMessageDialog(parent, configWindow, "Google Search Console Configuration",
            JOptionPane.QUESTION_MESSAGE);
   }
}
