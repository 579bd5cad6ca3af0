/*
 * Clears the custom search form: every registered text field is emptied and every combo goes back
 * to its first item.
 */
package seo.spider.configwindows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class CustomSearchClearListener implements ActionListener {
    final CustomSearchConfigUI configUi;

    CustomSearchClearListener(CustomSearchConfigUI ui) {
        this.configUi = ui;
    }

    public void actionPerformed(ActionEvent e) {
        Iterator it = this.configUi.mTextFields.iterator();
        while (it.hasNext()) {
            ((JTextField) it.next()).setText("");
        }
        it = this.configUi.mComboBoxes.iterator();
        while (it.hasNext()) {
            final JComboBox combo = (JComboBox) it.next();
            // On an empty combo, getItemAt(0) returns null, and selecting null just clears the
            // selection.
            combo.setSelectedItem(combo.getItemAt(0));
        }
    }
}
