/*
 * Builds the crawl-limits section of the configuration window as five rows. Each row pairs a
 * checkbox that switches a limit on or off with a spinner that holds the limit's value. Every row
 * reads its starting state from the shared crawlConfig and writes back on each change, so there is
 * no separate save step here. A spinner starts enabled only when fullVersion is set and its limit
 * is already on. After that, the checkbox drives the spinner's enabled state directly.
 */
package seo.spider.configwindows;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;

public class CrawlLimitsPanel extends AbstractConfigPanel {

    public CrawlLimitsPanel(final SpiderConfig panelConfig) {
        super(panelConfig);
    }

    @Override
    List createItems(final Component parentComponent) {
        // Rows are handed to the base class in this order: total, depth, URI length, folder depth,
        // query strings.
        return Arrays.asList(
                createTotalLimitPanel(),
                createDepthLimitPanel(),
                createUriLengthPanel(),
                createFolderDepthPanel(),
                createQueryStringPanel()
        );
    }

    private JPanel createTotalLimitPanel() {
        // The total limit has a minimum of 1, while the other four limits allow 0. The spinner
        // starts disabled when fullVersion is false, even if the saved limit is on. Each spin
        // stores the new value at once through the change listener.
        final JSpinner spinner = createLimitSpinner(crawlConfig.getSearchTotalLimit(), 1, Integer.MAX_VALUE,
                fullVersion && crawlConfig.isSearchTotalLimitEnabled(), e -> crawlConfig.setSearchTotalLimit(readSpinnerValue(e)));
        // The spinner is built first because the checkbox listener below captures it to toggle its
        // enabled state.
        return createCheckBoxRow(
                createCheckBox("Limit Search Total", "Limits the number of URIs in the crawl to the configured value",
                        crawlConfig.isSearchTotalLimitEnabled(),
                        e -> {
                            // Both the spinner and the config flag follow the checkbox, so the
                            // field is editable exactly when the limit is on. Unticking keeps the
                            // stored value and only switches the limit off.
                            spinner.setEnabled(isCheckBoxSelected(e));
                            crawlConfig.setSearchTotalLimitEnabled(isCheckBoxSelected(e));
                        }),
                spinner
        );
    }

    private JPanel createDepthLimitPanel() {
        // Depth 0 is accepted, unlike the total limit, and the same fullVersion gating applies.
        final JSpinner spinner = createLimitSpinner(crawlConfig.getSearchDepthLimit(), 0, Integer.MAX_VALUE,
                fullVersion && crawlConfig.isSearchDepthLimitEnabled(), e -> crawlConfig.setSearchDepthLimit(readSpinnerValue(e)));
        return createCheckBoxRow(
                createCheckBox("Limit Search Depth", "Excludes from the crawl any URI with a level greater than the configured value",
                        crawlConfig.isSearchDepthLimitEnabled(),
                        e -> {
                            spinner.setEnabled(isCheckBoxSelected(e));
                            crawlConfig.setSearchDepthLimitEnabled(isCheckBoxSelected(e));
                        }),
                spinner
        );
    }

    private JPanel createUriLengthPanel() {
        final JSpinner spinner = createLimitSpinner(crawlConfig.getMaxUriLength(), 0, Integer.MAX_VALUE,
                fullVersion && crawlConfig.isMaxUriLengthEnabled(), e -> crawlConfig.setMaxUriLength(readSpinnerValue(e)));
        return createCheckBoxRow(
                createCheckBox("Limit Max URI Length to Crawl", "Excludes from the crawl any URIs longer than the configured length",
                        crawlConfig.isMaxUriLengthEnabled(),
                        e -> {
                            spinner.setEnabled(isCheckBoxSelected(e));
                            crawlConfig.setMaxUriLengthEnabled(isCheckBoxSelected(e));
                        }),
                spinner
        );
    }
    
    private JPanel createFolderDepthPanel() {
        final JSpinner spinner = createLimitSpinner(crawlConfig.getMaxFolderDepth(), 0, Integer.MAX_VALUE,
                fullVersion && crawlConfig.isMaxFolderDepthEnabled(), e -> crawlConfig.setMaxFolderDepth(readSpinnerValue(e)));
        return createCheckBoxRow(
                createCheckBox("Limit Max Folder Depth", "Excludes from the crawl any URIs containing more than the configured number of folders",
                        crawlConfig.isMaxFolderDepthEnabled(),
                        e -> {
                            spinner.setEnabled(isCheckBoxSelected(e));
                            crawlConfig.setMaxFolderDepthEnabled(isCheckBoxSelected(e));
                        }),
                spinner
        );
    }
    
    private JPanel createQueryStringPanel() {
        final JSpinner spinner = createLimitSpinner(crawlConfig.getMaxQueryStrings(), 0, Integer.MAX_VALUE,
                fullVersion && crawlConfig.isMaxQueryStringsEnabled(), e -> crawlConfig.setMaxQueryStrings(readSpinnerValue(e)));
        return createCheckBoxRow(
                createCheckBox("Limit Number of Query Strings", "Excludes from the crawl any URIs containing more than the configured number of query strings",
                        crawlConfig.isMaxQueryStringsEnabled(),
                        e -> {
                            spinner.setEnabled(isCheckBoxSelected(e));
                            crawlConfig.setMaxQueryStringsEnabled(isCheckBoxSelected(e));
                        }),
                spinner
        );
    }

    /**
     * Lays out one row with the checkbox on the left, glue taking up the spare width, and the
     * spinner pushed to the right edge.
     */
    private JPanel createCheckBoxRow(final JCheckBox checkBox, final JSpinner spinner) {
        final JPanel row = createHorizontalPanel();
        row.add(checkBox);
        row.add(Box.createHorizontalGlue());
        row.add(spinner);
        return row;
    }

    /**
     * Forwards fullVersion to the base createCheckBox, so every row's checkbox follows the same
     * flag without each caller passing it.
     */
    private JCheckBox createCheckBox(final String title, final String toolTip, final boolean selected,
                                     final ActionListener actionListener) {
        return createCheckBox(title, toolTip, selected, fullVersion, actionListener);
    }

    /**
     * Unlike the checkbox helper, this one takes the enabled flag from the caller, because a
     * spinner must also be off while its limit is off.
     */
    private JSpinner createLimitSpinner(final int value, final int min, final int max, final boolean enabled,
                                             final ChangeListener changeListener) {
        return createSpinner(value, min, max, enabled, changeListener);
    }
}
