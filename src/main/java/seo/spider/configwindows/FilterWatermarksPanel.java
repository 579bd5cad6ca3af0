/*
 * Builds the watermark settings form. A Page Title Width box and a Meta Description Width box each
 * hold a pixel row and a character row of Min and Max spinners, followed by an Other box of single
 * maximum values. Every spinner spans 0 to 10000 and writes straight into the
 * SpiderFilterWatermarkConfig taken from the config's settings at construction, so changes land in
 * the config as they are made. The Other box is built in full but shown only when the UI mode
 * settings ask for other preferences.
 */
package seo.spider.configwindows;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.ui.UIModeConfig;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * Panel for the filter watermarks configuration UI.
 */
public class FilterWatermarksPanel extends AbstractConfigPanel {
    /**
     * Read once, by createOtherPanel, to decide whether the Other box is visible.
     */
    private final UIModeConfig settings;
    private final SpiderFilterWatermarkConfig watermarkConfig;

    public FilterWatermarksPanel(final SpiderConfig config, final UIModeConfig settings) {
        super(config);
        this.settings = settings;
        // Cached so that every listener writes to the same settings object the panel was built
        // from.
        this.watermarkConfig = config.getSettings().mFilterWaterMarksConfig;
    }

    @Override
    List createItems(final Component parentComponent) {
        return Arrays.asList(
                createTitleWidthPanel(),
                createMetaWidthPanel(),
                createOtherPanel()
        );
    }

    private JPanel createTitleWidthPanel() {
        // Titled vertical box that holds the pixel row above the character row.
        final JPanel panel = createVerticalPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Page Title Width"));
        panel.add(createTitleWidthRow());
        panel.add(createTitleCharsRow());
        return panel;
    }

    private JPanel createTitleWidthRow() {
        // Min and Max each get their own labelled fixed-width spinner, and combineRow then places
        // them side by side.
        final JPanel minPanel = createFixedWidthSpinnerRow("Min", watermarkConfig.getMinTitlePixels(), 0, 10000,
                e -> watermarkConfig.setMinTitlePixels(readSpinnerValue(e)));
        final JPanel maxPanel = createFixedWidthSpinnerRow("Max", watermarkConfig.getMaxTitlePixels(), 0, 10000,
                e -> watermarkConfig.setMaxTitlePixels(readSpinnerValue(e)));
        final JPanel widthPanel = combineRow(minPanel, maxPanel);
        final JLabel pixelsLabel = createLabel("Pixels");

        // The unit label sits on the left and glue pushes the Min/Max pair to the right edge;
        // every row in the two width boxes uses this layout.
        final JPanel row = createHorizontalPanel();
        row.add(pixelsLabel);
        row.add(Box.createHorizontalGlue());
        row.add(widthPanel);
        return row;
    }

    private JPanel createTitleCharsRow() {
        // Same shape as the pixel row, but bound to the character minimum and maximum instead.
        final JPanel minPanel = createFixedWidthSpinnerRow("Min", watermarkConfig.getMinTitleChars(), 0, 10000,
                e -> watermarkConfig.setMinTitleChars(readSpinnerValue(e)));
        final JPanel maxPanel = createFixedWidthSpinnerRow("Max", watermarkConfig.getMaxTitleChars(), 0, 10000,
                e -> watermarkConfig.setMaxTitleChars(readSpinnerValue(e)));
        final JPanel widthPanel = combineRow(minPanel, maxPanel);
        final JLabel charsLabel = createLabel("Characters");

        final JPanel row = createHorizontalPanel();
        row.add(charsLabel);
        row.add(Box.createHorizontalGlue());
        row.add(widthPanel);
        return row;
    }

    private JPanel createMetaWidthPanel() {
        final JPanel panel = createVerticalPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Meta Description Width"));
        panel.add(createMetaWidthRow());
        panel.add(createMetaCharsRow());
        return panel;
    }

    private JPanel createMetaWidthRow() {
        final JPanel minPanel = createFixedWidthSpinnerRow("Min", watermarkConfig.getMinDescriptionPixels(), 0, 10000,
                e -> watermarkConfig.setMinDescriptionPixels(readSpinnerValue(e)));
        final JPanel maxPanel = createFixedWidthSpinnerRow("Max", watermarkConfig.getMaxDescriptionPixels(), 0, 10000,
                e -> watermarkConfig.setMaxDescriptionPixels(readSpinnerValue(e)));
        final JPanel widthPanel = combineRow(minPanel, maxPanel);
        final JLabel pixelsLabel = createLabel("Pixels");

        final JPanel row = createHorizontalPanel();
        row.add(pixelsLabel);
        row.add(Box.createHorizontalGlue());
        row.add(widthPanel);
        return row;
    }

    private JPanel createMetaCharsRow() {
        final JPanel minPanel = createFixedWidthSpinnerRow("Min", watermarkConfig.getMinDescriptionChars(), 0, 10000,
                e -> watermarkConfig.setMinDescriptionChars(readSpinnerValue(e)));
        final JPanel maxPanel = createFixedWidthSpinnerRow("Max", watermarkConfig.getMaxDescriptionChars(), 0, 10000,
                e -> watermarkConfig.setMaxDescriptionChars(readSpinnerValue(e)));
        final JPanel widthPanel = combineRow(minPanel, maxPanel);
        final JLabel charsLabel = createLabel("Characters");

        final JPanel row = createHorizontalPanel();
        row.add(charsLabel);
        row.add(Box.createHorizontalGlue());
        row.add(widthPanel);
        return row;
    }

    private JPanel createOtherPanel() {
        final JPanel panel = createVerticalPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Other"));
        // Visibility is fixed here; the rows are still created and bound to the config while
        // hidden.
        panel.setVisible(settings.isShowOtherPreferences());
        panel.add(createMaxUriLengthRow());
        panel.add(createMaxH1Row());
        panel.add(createMaxH2Row());
        panel.add(createMaxAltTextRow());
        panel.add(createMaxImageSizeRow());
        return panel;
    }

    private JPanel createMaxUriLengthRow() {
        // Each Other row is a plain label-and-spinner line, without the fixed width used in the
        // Min/Max pairs.
        return createSpinnerRow("Max URI Length Chars", watermarkConfig.getMaxUriLengthChars(), 0, 10000,
                e -> watermarkConfig.setMaxUriLengthChars(readSpinnerValue(e)));
    }

    private JPanel createMaxH1Row() {
        return createSpinnerRow("Max H1 Length Chars", watermarkConfig.getMaxH1LengthChars(), 0, 10000,
                e -> watermarkConfig.setMaxH1LengthChars(readSpinnerValue(e)));
    }

    private JPanel createMaxH2Row() {
        return createSpinnerRow("Max H2 Length Chars", watermarkConfig.getMaxH2LengthChars(), 0, 10000,
                e -> watermarkConfig.setMaxH2LengthChars(readSpinnerValue(e)));
    }

    private JPanel createMaxAltTextRow() {
        return createSpinnerRow("Max Image Alt Text Chars", watermarkConfig.getMaxImageAltTextChars(), 0, 10000,
                e -> watermarkConfig.setMaxImageAltTextChars(readSpinnerValue(e)));
    }

    private JPanel createMaxImageSizeRow() {
        return createSpinnerRow("Max Image Size Kilobytes", watermarkConfig.getMaxImageSizeKilobytes(), 0, 10000,
                e -> watermarkConfig.setMaxImageSizeKilobytes(readSpinnerValue(e)));
    }

    /**
     * Takes any number of panels, though each caller passes two.
     */
    private JPanel combineRow(JPanel... panels) {
        final JPanel rowPanel = createHorizontalPanel();
        // Keeps the row's natural maximum width but caps its height at the inherited rowHeight, so
        // the row does not grow taller than one line.
        rowPanel.setMaximumSize(new Dimension(rowPanel.getMaximumSize().width, rowHeight));
        for (int i = 0; i < panels.length; i++) {
            final JPanel panel = panels[i];
            rowPanel.add(panel);
            // A scaled 10-unit strut goes between panels but not after the last one, so for Min
            // and Max the row reads Min, strut, Max.
            if (i != panels.length - 1) {
                rowPanel.add(Box.createHorizontalStrut(ZoomScaler.scale(10)));
            }
        }
        return rowPanel;
    }

    private JPanel createSpinnerRow(final String title, final int value, final int min, final int max,
                                     final ChangeListener changeListener) {
        // fullVersion is passed as the spinner's enabled flag.
        final JSpinner spinner = createSpinner(value, min, max, fullVersion, changeListener);
        final JLabel label = createLabel(title);
        final JPanel panel = createHorizontalPanel();
        panel.add(label);
        // Glue pushes the spinner to the right edge, away from its label.
        panel.add(Box.createHorizontalGlue());
        panel.add(spinner);
        return panel;
    }

    private JPanel createFixedWidthSpinnerRow(final String title, final int value, final int min, final int max,
                                              final ChangeListener changeListener) {
        final JSpinner spinner = createSpinner(value, min, max, fullVersion, changeListener);
        // Width 100 is applied as given, not through ZoomScaler, while the strut beside it is
        // scaled.
        setFixedWidth(spinner, 100);
        final JLabel label = createLabel(title);
        final JPanel panel = createHorizontalPanel();
        panel.add(label);
        // A small scaled gap keeps the spinner next to its Min or Max label rather than at the far
        // edge.
        panel.add(Box.createHorizontalStrut(ZoomScaler.scale(5)));
        panel.add(spinner);
        return panel;
    }
    
    /**
     * Sets the minimum, maximum and preferred width to the same value while keeping each current
     * height, so a box layout cannot resize the component horizontally.
     */
    private void setFixedWidth(Component component, int width) {
        component.setMaximumSize(new Dimension(width, component.getMaximumSize().height));
        component.setMinimumSize(new Dimension(width, component.getMinimumSize().height));
        component.setPreferredSize(new Dimension(width, component.getPreferredSize().height));
    }
}
