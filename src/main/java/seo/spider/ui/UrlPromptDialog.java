/*
 * Asks the user for a URL in a dialog holding a single text field, and repeats until the text
 * parses or the user leaves. A malformed entry shows an error box and reopens the dialog, with the
 * same field and its text. Cancel or close returns null.
 */
package seo.spider.ui;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.url.UrlChecker;

import uk.co.mivotor.resources.strings.UiStrings;
import uk.co.mivotor.utils.swing.ZoomScaler;

public class UrlPromptDialog {

  private static final Logger logger = LogManager.getLogger(UrlListPanel.class.getName());

  /**
   * The field is created once per dialog object, so a retry shows the text the user typed before.
   */
  private final ClearableTextField urlField = new ClearableTextField("http://");
  private final Component parent;

  UrlPromptDialog(Component parent) {
      urlField.setPreferredSize(ZoomScaler.newDimension(400, 26));
      urlField.setName("sitemapUrlField");
      this.parent = parent;
  }

  URL promptForUrl() {
      boolean urlValid = false;
      URL url = null;
      // The loop stops either on a valid URL or when the dialog returns anything but 0, the OK
      // index. In the second case url is null.
      while(!urlValid && showUrlDialog() == 0) {
          try {
              url = new URL(urlField.getTextValue());
              UrlChecker.validate(url);
              urlValid = true;
          } catch (MalformedURLException e){
              String message = UiStrings.malformedUrlMessage();
              String title = UiStrings.malformedUrlTitle();
              logger.info("Malformed URL" + e);
              // Clearing url means a later cancel returns null, not the rejected value.
              url = null;
              JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
          }
      }
      return url;
  }

  private int showUrlDialog() {
      // Passing null options gives the standard OK and Cancel buttons, where OK returns 0 and
      // closing returns -1.
      return JOptionPane.showOptionDialog(parent,
                                          urlField,
                                          UiStrings.enterUrlTitle(),
                                          JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE,
                                          null,
                                          null, null);
  }
}
