/*
 * Fills the rich snippet text field with fixed sample text for the chosen snippet type; the
 * reviews and events samples include the panel's date string.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class RichSnippetListener
implements ActionListener {

  final SERPPanel panel;


  RichSnippetListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {

    JComboBox cb = (JComboBox) e.getSource();
    String selected = (String) cb.getSelectedItem();

    // Options other than these three names clear the field.
    String prefix = "";
    if (selected.equals("Reviews")) {

      prefix = "Reviewed by Riverbend Digital - " + panel.getDateString();
    } else if (selected.equals("People")) {
      prefix = "Riverbend Digital - SEO Agency";
    } else if (selected.equals("Events")) {

      prefix = panel.getDateString() + " Coyote Hills Regional Park, Fremont, CA, 94555";
    }

    panel.mRichSnippetTextField.setText(prefix);
  }
}
