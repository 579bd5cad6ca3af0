/*
 * Static helpers that copy a string to, or read a string from, the system clipboard. A failure is
 * shown as an error dialog over the given component and logged as a warning, and is not thrown to
 * the caller.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClipboardUtils {

   private static final Logger logger = LogManager.getLogger(ClipboardUtils.class.getName());

   /**
    * Private, so the class cannot be instantiated from outside.
    */
   private ClipboardUtils() {
   }

   public static void copyToClipboard(Component parentComponent, String value) {
      StringSelection stringSelection = new StringSelection(value);
      Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

      try {
         // StringSelection is also a ClipboardOwner, so the same object is passed as the owner
         // that is told when other content replaces it.
         systemClipboard.setContents(stringSelection, stringSelection);
      } catch (IllegalStateException e) {
         JOptionPane.showMessageDialog(parentComponent, "Failed to write to clipboard: " + e.getMessage(),
               "Cipboard Write Failed", JOptionPane.ERROR_MESSAGE);
         logger.warn("Failed to write to clipboard " + e, e);
      }
   }

   public static String pasteFromClipboard(Component parentComponent) {
      // Stays empty if reading fails, so a failed read returns "" rather than null.
      String paste = "";

      try {
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         Clipboard clipboard = toolkit.getSystemClipboard();
         // The cast holds because stringFlavor data is a String; a clipboard with no text throws
         // UnsupportedFlavorException, which is handled below.
         paste = (String)clipboard.getData(DataFlavor.stringFlavor);
      } catch (IllegalStateException | UnsupportedFlavorException | IOException | HeadlessException e) {
         JOptionPane.showMessageDialog(parentComponent, "Failed to read from clipboard: " + e.getMessage(),
               "Cipboard Read Failed", JOptionPane.ERROR_MESSAGE);
         logger.warn("Failed to read from clipboard " + e, e);
      }
      return paste;
   }

}
