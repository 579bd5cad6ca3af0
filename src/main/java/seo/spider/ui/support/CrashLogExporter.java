/*
 * Asks for a target file with a save dialog, opens a progress monitor, and starts a
 * LogZipFileWriter with itself as the callback. The writer reports progress, completion or failure
 * through the three callback methods. Each callback posts its work to the event dispatch thread
 * and uses the monitor set in export. If the dialog is cancelled, nothing is written and no
 * monitor is created.
 */
package seo.spider.ui.support;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.swing.BasicProgressMonitor;
import uk.co.mivotor.utils.utils.LogZipFileWriter;
import uk.co.mivotor.utils.utils.LogZipFileWriterCallback;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.SystemInfo;

/**
 * Asks where to save the logs, then writes them to a zip file with a progress dialog.
 */
public class CrashLogExporter implements LogZipFileWriterCallback {

  private static final Logger logger = LogManager.getLogger(CrashLogExporter.class);

  private final Component parent;
  private final SystemInfo systemInfo;
  private final String zipName;
  private BasicProgressMonitor monitor;

  public CrashLogExporter(Component parent, SystemInfo systemInfo, String zipName) {
    this.parent = parent;
    this.systemInfo = systemInfo;
    this.zipName = zipName;
  }

  public void export() {
    JFileChooser chooser = new JFileChooser();
    // Presets the file name in the chooser's starting folder, so the user can simply confirm.
    chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), zipName));
    if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
      File output = chooser.getSelectedFile();
      logger.info("Saving logs to " + output);
      // The monitor is created before the writer starts, because the callbacks dereference it.
      monitor = new BasicProgressMonitor(JOptionPane.getFrameForComponent(parent), zipName);
      new LogZipFileWriter(systemInfo, this).write(output);
    }
  }

  @Override
  public void logZipFileWriterProgressUpdate(Progress progress) {
    // Posted with invokeLater, so the Swing monitor is only touched on the event thread, whichever
    // thread calls back.
    SwingUtilities.invokeLater(() -> monitor.update(progress));
  }

  @Override
  public void logZipWriteComplete() {
    SwingUtilities.invokeLater(() -> monitor.dispose());
  }

  @Override
  public void logZipWriterFailed(String error) {
    SwingUtilities.invokeLater(() -> {
      // The progress dialog is closed before the error message, so it does not stay open behind
      // the message.
      monitor.dispose();
      JOptionPane.showMessageDialog(parent, error, zipName, JOptionPane.ERROR_MESSAGE);
    });
  }
}
