/*
 * Shows the crawler-mode combo and an AJAX timeout spinner that is visible only while the mode is
 * RENDER. Choosing RENDER where rendering is unsupported puts the combo back on the saved mode and
 * shows a warning dialog instead of changing the config. createItems must run first, because it
 * stores the parent component for that dialog and builds the combo that onModeSelected later
 * resets.
 */
package seo.spider.configwindows;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.spider.browser.RenderingSupport;
import seo.spider.ui.button.SelectionEvent;
import seo.spider.ui.button.SelectionListener;

import uk.co.mivotor.resources.strings.UiStrings;
import uk.co.mivotor.utils.utils.Translatable;

public class CrawlerModePanel  extends AbstractConfigPanel {

    /**
     * Holds the panels whose visibility follows the RENDER mode; updateAjaxVisibility walks this
     * list on each mode change.
     */
    private final List modePanels = new ArrayList();
    private Component parentComponent = null;
    private JComboBox modeCombo;

    CrawlerModePanel(final SpiderConfig config) {
        super(config);
    }

    @Override
    List createItems(Component component) {
        parentComponent = component;
        return Arrays.asList(
                createModePanel(),
                createAjaxPanel()
        );
    }

    private void onModeSelected(final SelectionEvent e) {
        // The config is left unchanged here, so before the dialog opens the combo is set back to
        // the name of the mode that is still saved.
        if (getSelectedMode(e) == CrawlerMode.RENDER && !RenderingSupport.isRenderingSupported()) {
            modeCombo.setSelectedItem(crawlConfig.getCrawlerMode().getLocalizedName());
            RenderModeWarningDialog.showRenderModeDialog(parentComponent);
        } else {
            // Only a supported choice reaches the config, and visibility is refreshed afterwards
            // so the panels read the new mode.
            crawlConfig.setCrawlerMode(getSelectedMode(e));
            updateAjaxVisibility();
        }
    }

    private JPanel createModePanel() {

        // Uses a lambda so that each selection goes through onModeSelected's render check before
        // it reaches the config.
        modeCombo = createModeCombo(CrawlerMode.values(), crawlConfig.getCrawlerMode(), UiStrings.getCrawlerModeToolTip(), e -> onModeSelected(e));
        
        final JLabel label = new JLabel(UiStrings.getCrawlerModeLabel());
        
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        panel.add(label);
        panel.add(Box.createHorizontalGlue());
        panel.add(modeCombo);
        
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.setAlignmentY(Component.CENTER_ALIGNMENT);
        
        return panel;
    }

    private JPanel createAjaxPanel() {
        final JLabel label = new JLabel("AJAX Timeout (secs)");
        // The config keeps the timeout in milliseconds, but the spinner shows whole seconds from 1
        // to 60. For example, 4500 ms shows as 4, and choosing 4 stores 4000 ms.
        final JSpinner spinner = createTimeoutSpinner(toSeconds(crawlConfig.getAjaxTimeout()), 1, 60, e -> crawlConfig.setAjaxTimeout(toMillis(readSpinnerValue(e))));
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.setAlignmentY(Component.CENTER_ALIGNMENT);
        panel.add(label);
        panel.add(Box.createHorizontalGlue());
        panel.add(spinner);
        modePanels.add(panel);
        // Starts hidden unless the saved mode is RENDER, which matches what updateAjaxVisibility
        // would set.
        panel.setVisible(crawlConfig.getCrawlerMode() == CrawlerMode.RENDER);
        return panel;
    }

    private JSpinner createTimeoutSpinner(final int value, final int min, final int max, final ChangeListener changeListener) {
        return createSpinner(value, min, max, fullVersion, changeListener);
    }

    private JComboBox createModeCombo(final Translatable[] items, final Translatable selected, final String tip, final SelectionListener listener) {
        return createComboBox(items, selected, tip, fullVersion, listener);
    }

    private void updateAjaxVisibility() {
        for (final Object modePanel : modePanels) {
            final Component panel = (Component) modePanel;
            panel.setVisible(crawlConfig.getCrawlerMode() == CrawlerMode.RENDER);
        }
    }
    
    private long toMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }
    
    /**
     * Truncates any fraction of a second and narrows the result to int, so 1999 ms becomes 1.
     */
    private int toSeconds(long millis) {
        return (int) TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    private CrawlerMode getSelectedMode(final SelectionEvent e) {
        return (CrawlerMode) e.getSelected();
    }
}
