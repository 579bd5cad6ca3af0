/*
 * Tells the user that rendering is unavailable and, if they pick Tell Me More, opens the rendering
 * help link in a browser.
 */
package seo.spider.configwindows;

import java.awt.Component;

import javax.swing.JOptionPane;

import seo.spider.help.HelpLinks;
import seo.spider.ui.BrowserLauncher;

import uk.co.mivotor.resources.strings.UiStrings;

public class RenderModeWarningDialog {

    public static void showRenderModeDialog(final Component parentComponent) {
        final Object[] options = {"OK", "Tell Me More"};
        final int selectedOption = JOptionPane.showOptionDialog(
                parentComponent,
                UiStrings.getRenderUnavailableMessage(),
                UiStrings.getRenderUnavailableTitle(),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);
        // The return value is the index in options, so 1 means Tell Me More; choosing OK or
        // closing the dialog, which returns -1, does nothing.
        if (selectedOption == 1) {
            final BrowserLauncher launcher = new BrowserLauncher();
            launcher.openInBrowser(HelpLinks.getRenderingHelpLink());
        }
    }
}
