/*
 * Copies the chosen preset's header value into the owner's text field, or clears the field for
 * UNSPECIFIED; the field's document listener then writes the text into the header config.
 */
package seo.spider.configwindows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PresetComboListener implements ActionListener {
    final AcceptLanguageConfigPanel owner;

    PresetComboListener(AcceptLanguageConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AcceptLanguageValue selected =
            (AcceptLanguageValue) ((JComboBox) e.getSource()).getSelectedItem();

        // UNSPECIFIED clears the field instead of using its header value.
        String value = "";
        if (selected != AcceptLanguageValue.UNSPECIFIED)
        {
            value = selected.getHeaderValue();
        }

        // customValueField is null only during the owner's construction, and this runs on user
        // selection, which comes after construction.
        owner.customValueField.setText(value);
    }
};
