/*
 * Listener that resets its extraction row to defaults on any action. Each row attaches one
 * instance to the shared clear button, so a single press resets every row.
 */
package seo.spider.configwindows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that resets a custom extraction row
 */
class CustomExtractionResetListener implements ActionListener {
    private final CustomExtractionRow controller;
    final CustomExtractionConfigUI configUi;

    public CustomExtractionResetListener(CustomExtractionConfigUI ui, CustomExtractionRow controller) {
        this.configUi = ui;
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.resetToDefaults();
    }
}
