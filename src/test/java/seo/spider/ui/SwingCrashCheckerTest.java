/*
 * Tests that a crash in an earlier run is reported at the next start. Each test crashes a separate
 * JVM whose user.home is the temporary directory, then bootstraps in this JVM against the same
 * home and passes the response to SwingCrashChecker on the event thread. The test thread polls the
 * open windows for each expected dialog by title. It drives the dialogs through calls queued with
 * invokeLater, so it never waits on the event thread while that thread is showing them. The second
 * test also saves the logs through the file chooser and checks the zip a LogZipFileWriter callback
 * sees.
 */
package seo.spider.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.util.KnownErrorList;
import uk.co.mivotor.utils.boostrap.BootStrapResponse;
import uk.co.mivotor.utils.boostrap.BootStrapper;
import uk.co.mivotor.utils.utils.LogZipFileWriter;
import uk.co.mivotor.utils.utils.LogZipFileWriterCallback;
import uk.co.mivotor.utils.utils.Progress;

class SwingCrashCheckerTest {

  @TempDir
  Path home;

  @Test
  void outOfMemoryCrashShowsKnownErrorDialogNextStart() throws Exception {
    BootStrapResponse response = crashThenStart("memory");

    // The "memory" crash must already be matched to a known error when bootstrapping, before any
    // dialog is shown.
    assertEquals("Memory Allocation Warning", response.getCrashHandler().getKnownError().getDialogTitle());
    // Queued with invokeLater so the test thread stays free to look for the dialog while the event
    // thread shows it.
    SwingUtilities.invokeLater(() -> new SwingCrashChecker(null).checkForCrashes(response));
    waitForDialog("Memory Allocation Warning").dispose();
  }

  @Test
  void otherCrashOffersToSaveLogsAsZip() throws Exception {
    BootStrapResponse response = crashThenStart("other");

    // A crash was recorded, but no known error matched it, so the checker is expected to take the
    // generic "Crash Warning" path.
    assertTrue(response.getCrashHandler().crashedLastTime());
    assertNull(response.getCrashHandler().getKnownError());
    SwingUtilities.invokeLater(() -> new SwingCrashChecker(null).checkForCrashes(response));
    // find searches the dialog's component tree depth-first for a button whose text is exactly
    // "Save Logs".
    AbstractButton saveLogs = find(waitForDialog("Crash Warning"), AbstractButton.class, "Save Logs");
    SwingUtilities.invokeLater(saveLogs::doClick);
    // A null text matches any JFileChooser and skips the AbstractButton cast in find, which a
    // chooser would fail.
    JFileChooser chooser = find(waitForDialog("Save"), JFileChooser.class, null);
    File zip = home.resolve("logs.zip").toFile();
    // Selecting and approving run together on the event thread, as a user's choice would.
    SwingUtilities.invokeLater(() -> {
      chooser.setSelectedFile(zip);
      chooser.approveSelection();
    });

    // The zip is written after the chooser closes, so waitForZipEntries polls until both entry
    // names can be read.
    assertEquals(Set.of("trace.txt", "crash.txt"), waitForZipEntries(zip));

    // A callback told the write is complete can open the finished zip at once.
    File direct = home.resolve("direct.zip").toFile();
    // The future carries the callback's result, or its failure, back to the test thread, which
    // waits at most 10 seconds for it.
    CompletableFuture<Integer> opened = new CompletableFuture<>();
    new LogZipFileWriter(response.getSystemInfo(), new LogZipFileWriterCallback() {
      public void logZipFileWriterProgressUpdate(Progress progress) {
      }
      public void logZipWriteComplete() {
        // Opening the zip inside logZipWriteComplete proves the file is complete by the time the
        // callback runs.
        try (ZipFile file = new ZipFile(direct)) {
          opened.complete(file.size());
        } catch (java.io.IOException e) {
          opened.completeExceptionally(e);
        }
      }
      public void logZipWriterFailed(String error) {
        opened.completeExceptionally(new AssertionError(error));
      }
    }).write(direct);
    assertEquals(2, opened.get(10, TimeUnit.SECONDS));
  }

  private BootStrapResponse crashThenStart(String kind) throws Exception {
    // Under Maven Surefire the test classes are listed in surefire.test.class.path; otherwise
    // java.class.path is used, so the child JVM can load CrashingStart.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    // The child's user.home is the temporary directory, so whatever it records lands where the
    // bootstrap below looks; inheritIO shows its output in the test log.
    Process crash = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
        "-cp", classPath, CrashingStart.class.getName(), kind).inheritIO().start();
    // waitFor blocks until the child ends; exit code 1 is the expected outcome of the crash.
    assertEquals(1, crash.waitFor());
    // Set only after the child has run. The property is process-wide and stays set after the test.
    System.setProperty("user.home", home.toString());
    return BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig());
  }

  /**
   * Tries 100 times at 100 ms, so a dialog has about 10 seconds to show; only showing JDialogs
   * with the exact title count.
   */
  private static JDialog waitForDialog(String title) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
          return (JDialog) window;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No dialog " + title);
  }

  /**
   * Depth-first; the text check casts to AbstractButton, so a non-null text works only when T is a
   * button type.
   */
  private static <T> T find(Component component, Class<T> type, String text) {
    if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
      return type.cast(component);
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        T found = find(child, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static Set<String> waitForZipEntries(File zip) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      try (ZipFile file = new ZipFile(zip)) {
        Set<String> names = file.stream().map(entry -> entry.getName()).collect(Collectors.toSet());
        // Any other count means the writer has not finished yet, so the loop tries again.
        if (names.size() == 2) {
          return names;
        }
      } catch (java.io.IOException e) {
        // not written yet
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No zip " + zip);
  }
}
