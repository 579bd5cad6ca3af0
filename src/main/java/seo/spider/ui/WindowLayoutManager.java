/*
 * Saves and restores the main window's bounds and its split-pane divider positions through
 * UiSettings. restoreLayout first applies the stored bounds, then queues LayoutRestorer on the
 * event thread. LayoutRestorer restores each divider and attaches a listener that writes later
 * moves back to the settings. From then on the manager also listens to the frame, saving its
 * bounds on each move or resize. A stored value of -1 means nothing was saved, and the current
 * layout is kept.
 */
package seo.spider.ui;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.swing.ZoomScaler;

public class WindowLayoutManager implements ComponentListener {

   private static final Logger logger = LogManager.getLogger(WindowLayoutManager.class.getName());
   private static final Dimension minimumSize = ZoomScaler.newDimension(400, 270);
   /**
    * Lower bound for the restored main divider: a stored value of 50 is raised to the scaled 200.
    */
   private static final int minDividerLocation = ZoomScaler.scale(200);

   final JFrame frame;
   final JSplitPane mainSplitPane;
   final JSplitPane sideSplitPane;
   final JSplitPane detailSplitPane;
   final JSplitPane previewSplitPane;
   final UiSettings settings;

   public WindowLayoutManager(JFrame frame, JSplitPane splitter, JSplitPane sidebar, JSplitPane detailGraphSplit, JSplitPane previewSplit, UiSettings settings) {
      this.frame = frame;
      mainSplitPane = splitter;
      sideSplitPane = sidebar;
      detailSplitPane = detailGraphSplit;
      previewSplitPane = previewSplit;
      this.settings = settings;
   }

   public void restoreLayout() {
      this.restoreWindowBounds();
      // Deferred so that divider restoration runs after the bounds set above; restoreSideDivider
      // derives its position from the frame width.
      SwingUtilities.invokeLater(new LayoutRestorer(this));
   }

   public void componentResized(ComponentEvent componentEvent) {
      this.saveWindowBounds();
   }

   public void componentMoved(ComponentEvent componentEvent) {
      this.saveWindowBounds();
   }

   public void componentShown(ComponentEvent componentEvent) {
      // Applied each time the frame is shown, which replaces any screen-sized minimum set by
      // restoreWindowBounds.
      this.frame.setMinimumSize(minimumSize);
   }

   public void componentHidden(ComponentEvent componentEvent) {
   }

   private void saveWindowBounds() {
      // Outside macOS a maximized frame is saved as full screen rather than as bounds; on macOS
      // the bounds are always saved.
      if (this.frame.getExtendedState() == JFrame.MAXIMIZED_BOTH && !SystemUtils.IS_OS_MAC) {
         logger.debug("Saving main window as full screen");
         this.settings.saveFullScreen();
      } else {
         logger.debug("Saving main window size and position " + this.frame.getBounds());
         this.settings.saveWindowBounds(this.frame.getBounds());
      }

   }

   private boolean isLargeEnough(Rectangle bounds) {
      // A rectangle of 800 by 90, for example, fails and the stored bounds are ignored.
      return bounds.width > 100 && bounds.height > 100;
   }

   private void restoreWindowBounds() {
      // A stored main divider location is taken as the sign that a layout was saved before;
      // without one, the frame's minimum size becomes the usable screen area.
      boolean isScreenDimensionRestored = this.settings.getMainDividerLocation(-1) != -1;
      if (!isScreenDimensionRestored) {
         this.frame.setMinimumSize(this.getUsableScreenSize());
      }

      Rectangle storedBounds = this.settings.getWindowBounds();
      if (this.isLargeEnough(storedBounds)) {
         logger.debug("Restored main window to stored size " + storedBounds);
         this.frame.setBounds(storedBounds);
      } else {
         logger.debug("Restored main window to full screen");
         if (!SystemUtils.IS_OS_MAC) {
            // Without usable stored bounds the frame is packed to its preferred size, except on
            // macOS, where it is left as it is.
            this.frame.pack();
         }
      }

      this.frame.addComponentListener(this);
   }

   final void restoreMainDivider() {
      // The listener is attached before the stored value is applied, so the clamped location set
      // here is also written back to the settings.
      mainSplitPane.addPropertyChangeListener("dividerLocation", new TopDividerListener(this));
      int storedValue = this.settings.getMainDividerLocation(-1);
      if (storedValue != -1) {
         this.mainSplitPane.setDividerLocation(Math.max(minDividerLocation, storedValue));
      }

   }

   final void restoreSideDivider() {
      this.sideSplitPane.addPropertyChangeListener("dividerLocation", new SideDividerListener(this));
      // the side pane is stored as its width measured from the right edge of the frame
      int storedWidth = this.settings.getSidePaneWidth(-1);
      if (storedWidth != -1) {
         // A 1200-pixel-wide frame with a stored width of 300 puts the divider at 900.
         int location = this.frame.getWidth() - storedWidth;
         this.sideSplitPane.setDividerLocation(location);
      }

   }

   final void restoreDetailDivider() {
      // The detail split pane may be null, in which case nothing is restored or tracked.
      if (this.detailSplitPane != null) {
         this.detailSplitPane.addPropertyChangeListener("dividerLocation", new DetailDividerListener(this));
         int storedValue = this.settings.getDetailDividerLocation(-1);
         if (storedValue != -1) {
            this.detailSplitPane.setDividerLocation(storedValue);
         }
      }
   }

   final void restorePreviewDivider() {
      this.previewSplitPane.addPropertyChangeListener("dividerLocation", new PreviewDividerListener(this));
      int storedValue = this.settings.getPreviewDividerLocation(-1);
      if (storedValue != -1) {
         this.previewSplitPane.setDividerLocation(storedValue);
      }

   }

   private Dimension getUsableScreenSize() {
      GraphicsConfiguration gConfig = this.frame.getGraphicsConfiguration();
      Rectangle screenBounds = gConfig.getBounds();
      int screenWidth = screenBounds.width;
      int screenHeight = screenBounds.height;
      Toolkit toolKit = Toolkit.getDefaultToolkit();
      Insets screenInsets = toolKit.getScreenInsets(gConfig);
      // Screen size minus its insets: a 1920 by 1080 screen with a 40-pixel bottom inset gives
      // 1920 by 1040.
      int width = screenWidth - (screenInsets.left + screenInsets.right);
      int height = screenHeight - (screenInsets.top + screenInsets.bottom);
      return ZoomScaler.newDimension(width, height);
   }

}
