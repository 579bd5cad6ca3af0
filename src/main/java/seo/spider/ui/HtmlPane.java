package seo.spider.ui;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Read-only HTML text for dialogs, in the parent's background colour; a clicked link opens in the
 * desktop browser.
 */
public class HtmlPane extends JEditorPane {

  public HtmlPane(String html, Component parent) {
    super("text/html", html);
    setEditable(false);
    if (parent != null) {
      setBackground(parent.getBackground());
    }
    putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    addHyperlinkListener(event -> {
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        new BrowserLauncher().openInBrowser(event.getDescription());
      }
    });
  }
}
