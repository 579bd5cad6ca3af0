/*
 * Turns the chosen description prefix option into text in the prefix field and sets whether that
 * prefix counts toward the description cutoff length.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class DescriptionPrefixListener
implements ActionListener {

  final SERPPanel panel;


  DescriptionPrefixListener(final SERPPanel serpPanel) {
    this.panel = serpPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e) {

    JComboBox cb = (JComboBox) e.getSource();
    String selected = (String) cb.getSelectedItem();

    // set default to enable prefix to affect cutoff length.
    panel.snippetStyle.setProperty("description_prefix_affects_cutoff", "true");

    // An option matching none of the three names gives an empty prefix.
    String prefix = "";
    if (selected.equals("Date")) {
      prefix = panel.getDateString() + " - ";
    } else if (selected.equals("Product No.s")) {

      prefix = "10 products - ";
    } else if (selected.equals("Mobile-friendly")) {

      prefix = "Mobile-friendly - ";

      // this prefix does not affect the description cutoff length
      panel.snippetStyle.setProperty("description_prefix_affects_cutoff", "false");
    }

    panel.mDescriptionPrefixTextField.setText(prefix);
  }
}
