/*
 * Keeps the user interface preferences as string, boolean and int properties under fixed keys,
 * read and written through the inherited property accessors. The two recent lists are each stored
 * as one newline-joined string, newest first and capped at MAX_RECENT. Every addition to a recent
 * list tells the registered listeners afterwards. Window placement is a fullscreen flag plus an
 * "x,y,width,height" string, and the flag wins over the bounds when both are stored.
 */
package seo.spider.ui;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import uk.co.mivotor.utils.utils.AbstractProperties;

/**
 * The user interface preferences: window layout, last folders and formats, recent URLs and crawls,
 * and the user interface options. Every change is written to ui.properties in the data directory
 * at once.
 */
public class UiSettings extends AbstractProperties
{
   /**
    * Each recent list keeps at most this many entries; addRecent drops the oldest beyond it.
    */
   private static final int MAX_RECENT = 10;

   /**
    * Holds RecentListListener objects; addRecent walks a copy of it, so a listener added during a
    * notification does not break the loop.
    */
   private final List listeners = new LinkedList();

   public UiSettings(String dataDir)
   {
      super(dataDir, "ui.properties", PropertySetBehaviour.AUTO_SAVE);
      init();
   }

   /**
    * No defaults are set, so for a missing key each getter returns the default it is given or has
    * built in.
    */
   @Override
   protected void initialiseDefaults()
   {
   }

   /**
    * @param listener Told through recentListChanged() whenever a recent list changes, so it rebuilds its menu.
    */
   public void addListener(RecentListListener listener)
   {
      listeners.add(listener);
   }

   /** Export folder chosen in the last export dialog. */
   public void setExportDirectory(String exportDirectory)
   {
      setStringProperty("export.directory", exportDirectory);
   }

   /** Export format key chosen in the last export dialog. */
   public void setExportFilter(String exportFilter)
   {
      setStringProperty("export.filter", exportFilter);
   }

   public String getExportDirectory()
   {
      // Falls back to the user's home folder until an export folder has been saved.
      return getStringProperty("export.directory", System.getProperty("user.home"));
   }

   public String getExportFilter()
   {
      return getStringProperty("export.filter", "");
   }

   public String getLastDirectory()
   {
      return getStringProperty("last.directory", System.getProperty("user.home"));
   }

   public void setLastDirectory(String directory)
   {
      setStringProperty("last.directory", directory);
   }

   public String getLastFileFilter()
   {
      return getStringProperty("last.file.filter", "");
   }

   public void setLastFileFilter(String filter)
   {
      setStringProperty("last.file.filter", filter);
   }

   public String getLastFormat()
   {
      return getStringProperty("last.format", "");
   }

   public void setLastFormat(String format)
   {
      setStringProperty("last.format", format);
   }

   public void addRecentUrl(String url)
   {
      addRecent("recent.urls", url);
   }

   public List getRecentUrls()
   {
      return getRecent("recent.urls");
   }

   public void addRecentCrawl(String path)
   {
      addRecent("recent.crawls", path);
   }

   public List getRecentCrawls()
   {
      return getRecent("recent.crawls");
   }

   private void addRecent(String key, String value)
   {
      List values = getRecent(key);
      // Removing first and then inserting at the front moves an existing entry instead of
      // duplicating it: [a, b, c] plus b gives [b, a, c].
      values.remove(value);
      values.add(0, value);
      // With ten entries stored, adding a new value makes eleven, and the last (oldest) one is
      // removed.
      while (values.size() > MAX_RECENT)
      {
         values.remove(values.size() - 1);
      }
      setStringProperty(key, String.join("\n", values));
      // Listeners are told only after the new list is stored, so a menu rebuilt from getRecent
      // sees the change.
      for (Object listener : new ArrayList(listeners))
      {
         ((RecentListListener) listener).recentListChanged();
      }
   }

   private List getRecent(String key)
   {
      String value = getStringProperty(key, "");
      // Splitting "" would give one empty entry, so an unset key yields an empty list instead. The
      // ArrayList wrapper is needed because the fixed-size list from Arrays.asList would reject
      // the remove and add calls in addRecent.
      return value.isEmpty() ? new ArrayList() : new ArrayList(Arrays.asList(value.split("\n")));
   }

   /**
    * The graphs setting. DetailPaneFactory reads it under this name, the user interface dialog
    * under isGraphsEnabled.
    */
   public boolean isGraphViewEnabled(boolean defaultValue)
   {
      // Both names read the same "graphs.enabled" key.
      return isGraphsEnabled(defaultValue);
   }

   public boolean isGraphsEnabled(boolean defaultValue)
   {
      return getBooleanProperty("graphs.enabled", defaultValue);
   }

   public void setGraphsEnabled(boolean enabled)
   {
      setBooleanProperty("graphs.enabled", enabled);
   }

   public boolean isWindowsLookAndFeelEnabled(boolean defaultValue)
   {
      return getBooleanProperty("windows.laf.enabled", defaultValue);
   }

   public void setWindowsLookAndFeelEnabled(boolean enabled)
   {
      setBooleanProperty("windows.laf.enabled", enabled);
   }

   /** The window was maximised: no bounds are kept. */
   public void saveFullScreen()
   {
      // Only the flag is set, and any earlier bounds stay stored. getWindowBounds ignores them
      // while the flag is true.
      setBooleanProperty("window.fullscreen", true);
   }

   public void saveWindowBounds(Rectangle bounds)
   {
      // Clearing the flag makes the bounds saved next take effect again.
      setBooleanProperty("window.fullscreen", false);
      // Stored as, for example, "10,20,800,600" for x 10, y 20, width 800 and height 600.
      setStringProperty("window.bounds", bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
   }

   /**
    * @return the saved bounds, or an empty rectangle when the window was maximised or never saved.
    */
   public Rectangle getWindowBounds()
   {
      String value = getStringProperty("window.bounds", "");
      if (getBooleanProperty("window.fullscreen", false) || value.isEmpty())
      {
         // The returned Rectangle has zero width and height, which callers can tell apart from
         // saved bounds.
         return new Rectangle();
      }
      // The parts are read in the order saveWindowBounds wrote them: x, y, width, height.
      String[] parts = value.split(",");
      return new Rectangle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
            Integer.parseInt(parts[3]));
   }

   public int getMainDividerLocation(int defaultValue)
   {
      // Each divider getter returns the caller's default until a location has been saved under its
      // key.
      return getIntProperty("divider.main", defaultValue);
   }

   public void setMainDividerLocation(int location)
   {
      setIntProperty("divider.main", location);
   }

   public int getDetailDividerLocation(int defaultValue)
   {
      return getIntProperty("divider.detail", defaultValue);
   }

   public void setDetailDividerLocation(int location)
   {
      setIntProperty("divider.detail", location);
   }

   public int getPreviewDividerLocation(int defaultValue)
   {
      return getIntProperty("divider.preview", defaultValue);
   }

   public void setPreviewDividerLocation(int location)
   {
      setIntProperty("divider.preview", location);
   }

   public int getSidePaneWidth(int defaultValue)
   {
      return getIntProperty("divider.side", defaultValue);
   }

   public void setSidePaneWidth(int width)
   {
      setIntProperty("divider.side", width);
   }
}
