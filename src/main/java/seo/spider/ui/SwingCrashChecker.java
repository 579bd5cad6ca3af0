/*
 * Supplies the Swing dialogs that the inherited crash checker calls: a warning box for known
 * errors and an error box for crashes that offers to export crash logs. Both wrap their text in an
 * HtmlPane owned by the same parent component.
 */
package seo.spider.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

import seo.spider.ui.support.CrashLogExporter;

import uk.co.mivotor.utils.boostrap.BootStrapResponse;
import uk.co.mivotor.utils.utils.AbstractCrashChecker;
import uk.co.mivotor.utils.utils.KnownError;

/**
 * Adapts the standard crash checker with Swing dialogs.
 */
public class SwingCrashChecker extends AbstractCrashChecker {

  private final Component parent;

  /**
   * Constructs a new error checker.
   *
   * @param owner the parent frame for the dialog
   */
  public SwingCrashChecker(final Component owner) {

    this.parent = owner;
  }

  @Override
  protected void displayKnownErrorDialog(KnownError knownError, String shortDescription) {

    JOptionPane.showMessageDialog(parent,
        new HtmlPane(shortDescription, parent)
    , knownError.getDialogTitle(), JOptionPane.WARNING_MESSAGE);
  }

  @Override
  protected void displayCrashDialog(BootStrapResponse crashResponse,
      String dialogTitle, String longDescription, String closeLabel, String sendLabel) {

    // Send is listed first, so it is the default button and its index matches YES_OPTION.
    Object[] options = {sendLabel, closeLabel};

    int result = JOptionPane.showOptionDialog(parent,
        new HtmlPane(longDescription, parent)
    , dialogTitle, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE,
    null, options, options[0]);

    // Close, or dismissing the dialog, returns another value, so no export happens.
    if (result == JOptionPane.YES_OPTION) {

      new CrashLogExporter(parent,
          crashResponse.getSystemInfo()
      , "seospider_crash_logs.zip").export();
    }
  }
}
