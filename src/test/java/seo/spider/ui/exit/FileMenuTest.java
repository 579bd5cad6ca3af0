/*
 * Exercises the File menu as the main window builds it: a real frame, control panel, exit handler
 * and FileMenu, backed by a started SpiderQueue and a temporary user.home. Each test clicks menu
 * items found by their label text. The test thread answers any option pane the click opens by
 * polling the showing dialogs. Clicks that open a pane are queued with invokeLater so they do not
 * block the test thread. After each test the queue is shut down and every window is disposed.
 */
package seo.spider.ui.exit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.TestSite;
import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.spider.SpiderQueue;
import seo.spider.ui.ExitHandler;
import seo.spider.ui.UiSettings;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.UIStateCoordinator;
import uk.co.mivotor.resources.strings.UiStrings;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

class FileMenuTest
{
   @TempDir
   Path home;

   private JFrame frame;

   private UiSettings writer;

   private SpiderQueue queue;

   private SpiderConfig config;

   private UIStateCoordinator uiState;

   private FileMenu fileMenu;

   @BeforeEach
   void buildMenuAsTheWindowDoes() throws Exception
   {
      // Must come before UiSettings and ProjectProperties read the data directory, so recent lists
      // and settings stay inside the temporary home.
      System.setProperty("user.home", home.toString());
      writer = new UiSettings(new ProjectProperties().getDataDir());
      config = new SpiderConfig();
      CrawlResults results = new CrawlResults(config);
      uiState = new UIStateCoordinator(results);
      queue = new SpiderQueue();
      queue.start();
      // invokeAndWait creates the Swing objects on the event thread and guarantees the fields are
      // set before the test body runs.
      SwingUtilities.invokeAndWait(() -> {
         frame = new JFrame();
         SpiderControlPanel controlPanel = new SpiderControlPanel(frame, queue, config, results,
               new GoogleServices(), uiState, writer);
         // ExitHandler and FileMenu need each other. The handler is created first and handed to
         // the menu, and the menu is then set as the handler's exit listener.
         ExitHandler exitHandler = new ExitHandler(frame, uiState, false);
         fileMenu = new FileMenu(writer, frame, false, controlPanel, uiState, exitHandler, config);
         exitHandler.setExitListener(fileMenu);
      });
   }

   @AfterEach
   void closeWindows() throws Exception
   {
      queue.shutdown();
      SwingUtilities.invokeAndWait(() -> {
         // Disposes every window in the JVM, including dialogs a failed test left open, so they
         // cannot answer or block the next test.
         for (Window window : Window.getWindows())
         {
            window.dispose();
         }
      });
   }

   @Test
   void withoutAKeyOpenSaveAndDefaultsShowTheLicenceNoticeAndChangeNothing() throws Exception
   {
      config.getSettings().mUserAgentConfig.setUserAgent("MyAgent");
      // Puts the coordinator in its stopped state, as between crawls, before the items are
      // clicked.
      SwingUtilities.invokeAndWait(uiState::stop);
      // Snapshots of the config's serialized state and of every file's modified time, compared
      // after all four clicks.
      byte[] configBefore = SerializationUtils.serialize(config.getPersistableState());
      Map<Path, Object> filesBefore = listFiles();

      for (JMenuItem item : new JMenuItem[] {item(UiStrings.getOpenLabel()),
            item(UiStrings.getSaveLabel()), item(UiStrings.getSaveDefaultsLabel()),
            item(UiStrings.getResetDefaultsLabel())})
      {
         // Queued with invokeLater, so the test thread is free to answer the notice while the
         // click is still running.
         SwingUtilities.invokeLater(item::doClick);
         assertEquals("This option is only available to licenced users.",
               answer(JOptionPane.OK_OPTION));
         // Checked on the event thread once the notice is answered: any dialog still showing means
         // the action went past the licence check.
         SwingUtilities.invokeAndWait(() -> assertTrue(openDialogs().isEmpty(),
               item.getText() + " went on after the notice"));
      }

      // Byte equality of the serialized state shows no setting changed; equal file maps show no
      // file was created, removed or rewritten.
      assertArrayEquals(configBefore, SerializationUtils.serialize(config.getPersistableState()));
      assertEquals(filesBefore, listFiles());
   }

   @Test
   void exitWhileACrawlRunsAsksFirst() throws Exception
   {
      // start(false) puts the coordinator into its running state, which is what the exit
      // confirmation checks.
      SwingUtilities.invokeAndWait(() -> uiState.start(false));

      SwingUtilities.invokeLater(item(UiStrings.getExitLabel())::doClick);

      // Answering No returns from confirmExit; a System.exit would end this JVM here.
      assertEquals("The spider is still running, exit anyway?", answer(JOptionPane.NO_OPTION));
      // After No, no dialog may remain showing.
      SwingUtilities.invokeAndWait(() -> assertTrue(openDialogs().isEmpty()));
   }

   @Test
   void recentCrawlsFollowTheListAndAreDisabledWhileACrawlRuns() throws Exception
   {
      // The file is never created; only the path is stored, and it becomes the recent item's
      // label.
      String path = new File(home.toFile(), "shop.seospider").getPath();
      SwingUtilities.invokeAndWait(() -> writer.addRecentCrawl(path));
      // find descends into submenus, so the submenu itself is found by its title.
      JMenuItem recentMenu = item(UiStrings.getOpenRecentMenuTitle());

      SwingUtilities.invokeAndWait(() -> uiState.start(false));
      assertFalse(recentMenu.isEnabled());
      SwingUtilities.invokeAndWait(uiState::stop);
      assertTrue(recentMenu.isEnabled());

      // item(path) being null would throw NullPointerException here, because a method reference
      // evaluates its receiver at once.
      SwingUtilities.invokeLater(item(path)::doClick);
      // Opening a recent crawl is gated by the same licence notice as Open.
      assertEquals("This option is only available to licenced users.",
            answer(JOptionPane.OK_OPTION));
   }

   @Test
   void aRecentUrlIsCrawledAgain() throws Exception
   {
      TestSite site = new TestSite("/site");
      try
      {
         String url = site.base + "/index.html";
         SwingUtilities.invokeAndWait(() -> writer.addRecentUrl(url));

         // No dialog is expected here, so the click is waited for; the crawl's request is then
         // awaited by polling the site.
         SwingUtilities.invokeAndWait(item(url)::doClick);

         // Polls every 50 ms for up to 10 seconds for the page request to reach the test site.
         long deadline = System.currentTimeMillis() + 10000;
         while (!site.requested.containsKey("/index.html") && System.currentTimeMillis() < deadline)
         {
            Thread.sleep(50);
         }
         assertTrue(site.requested.containsKey("/index.html"), "requested " + site.requested);
      }
      finally
      {
         // In finally so the test server stops even when the assertion fails.
         site.stop();
      }
   }

   private JMenuItem item(String label)
   {
      return find(fileMenu.getFileMenu(), label);
   }

   /**
    * Depth-first over menu components: the first item whose text matches exactly wins, and null
    * means no item has that label.
    */
   private static JMenuItem find(JMenu menu, String label)
   {
      for (Component component : menu.getMenuComponents())
      {
         JMenuItem found = null;
         if (component instanceof JMenuItem && label.equals(((JMenuItem) component).getText()))
         {
            found = (JMenuItem) component;
         }
         else if (component instanceof JMenu)
         {
            found = find((JMenu) component, label);
         }
         if (found != null)
         {
            return found;
         }
      }
      return null;
   }

   /** Waits for the option pane the click opened, answers it and returns its message. */
   private static Object answer(int option) throws Exception
   {
      // Each round scans the showing dialogs on the event thread, then sleeps 50 ms outside it;
      // after 10 seconds null is returned, which fails the caller's assertEquals.
      long deadline = System.currentTimeMillis() + 10000;
      while (System.currentTimeMillis() < deadline)
      {
         // A one-element array, because the lambda cannot assign a local variable.
         Object[] message = new Object[1];
         SwingUtilities.invokeAndWait(() -> {
            for (JDialog dialog : openDialogs())
            {
               JOptionPane pane = findPane(dialog);
               if (pane != null)
               {
                  message[0] = pane.getMessage();
                  // setValue does what a button press does: a dialog built by JOptionPane closes,
                  // and its show call returns this option.
                  pane.setValue(option);
               }
            }
         });
         // When several panes are showing, all are answered and the last one's message is
         // returned.
         if (message[0] != null)
         {
            return message[0];
         }
         Thread.sleep(50);
      }
      return null;
   }

   private static java.util.List<JDialog> openDialogs()
   {
      // Only showing dialogs count, so ones already hidden or disposed are left out.
      return Stream.of(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
            .map(w -> (JDialog) w).collect(Collectors.toList());
   }

   private static JOptionPane findPane(Container container)
   {
      for (Component component : container.getComponents())
      {
         if (component instanceof JOptionPane)
         {
            return (JOptionPane) component;
         }
         if (component instanceof Container)
         {
            JOptionPane pane = findPane((Container) component);
            if (pane != null)
            {
               return pane;
            }
         }
      }
      return null;
   }

   private Map<Path, Object> listFiles() throws Exception
   {
      try (Stream<Path> paths = Files.walk(home))
      {
         // Maps each path under the home, including directories, to its last modified time.
         return paths.collect(Collectors.toMap(p -> p, p -> {
            try
            {
               return Files.getLastModifiedTime(p);
            }
            catch (Exception e)
            {
               // Wrapped because the toMap lambda cannot throw the checked IOException.
               throw new RuntimeException(e);
            }
         }));
      }
   }
}
