/*
 * Bootstraps with user.home pointed at a temp folder, fills the licence dialog on the Swing event
 * thread and presses save. The test expects the two fields to be written as the two lines of
 * licence.txt in the data directory. It also expects the status pane to report the key invalid and
 * the reboot label to stay empty.
 */
package seo.spider.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.util.KnownErrorList;
import uk.co.mivotor.utils.boostrap.BootStrapResponse;
import uk.co.mivotor.utils.boostrap.BootStrapper;

class LicenceDialogTest {

  @TempDir
  Path home;

  @Test
  void savedKeyIsWrittenAndShownInvalid() throws Exception {
    // Set before bootstrap runs, so anything it derives from user.home points into the temp
    // folder.
    System.setProperty("user.home", home.toString());
    BootStrapResponse response = BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig());
    // A one-element array lets the lambda on the event thread hand the dialog back to the test
    // thread.
    LicenceDialog[] dialog = new LicenceDialog[1];

    // invokeAndWait returns only after the runnable, including the save click, has run, so the
    // file can be read right after.
    SwingUtilities.invokeAndWait(() -> {
      dialog[0] = new LicenceDialog(null, response.getSystemInfo(), new LicenceKeyConfig());
      dialog[0].usernameField.setText("alice");
      dialog[0].keyField.setText("ABCDE-12345");
      dialog[0].saveButton.doClick();
    });

    File licenceFile = new File(response.getSystemInfo().getDataDir(), "licence.txt");
    assertEquals(List.of("alice", "ABCDE-12345"), Files.readAllLines(licenceFile.toPath()));
    assertTrue(dialog[0].statusPane.getText().contains("Licence key invalid"));
    assertEquals("", dialog[0].rebootLabel.getText());
  }
}
