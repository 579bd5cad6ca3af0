/*
 * Routes menu actions to an AjaxUrlHandler by their action command text. "Pretty URL" and "Ugly
 * URL" call the matching open method, and any other command is logged as a warning.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AjaxUrlActionHandler implements ActionListener {
    final AjaxUrlHandler handler;

    AjaxUrlActionHandler(AjaxUrlHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The literal is compared first, so a null action command falls through to the warning
        // branch instead of throwing.
        if ("Pretty URL".equals(e.getActionCommand())) {
            handler.openPrettyUrl();
        } else if ("Ugly URL".equals(e.getActionCommand())) {
            handler.openUglyUrl();
        } else {
            AjaxUrlHandler.logger.warn("Unknown action hit AjaxUrlActionHandler " + e.toString());
        }
    }
}
