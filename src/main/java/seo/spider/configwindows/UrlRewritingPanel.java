/*
 * Builds the URL rewriting tab with one checkbox for lowercasing discovered URLs, bound to the
 * SpiderURLReWritingConfig from the config's settings. The licence flag is read once at
 * construction; without a licence, the checkbox is disabled and a note row is added above it. The
 * panel listens to its own checkbox and copies the ticked state into the config on each change.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderURLReWritingConfig;

/**
 * Panel for configuring options in the URL rewriting tab.
 */
public class UrlRewritingPanel implements ItemListener {
    private static final Logger logger = LogManager.getLogger(UrlRewritingPanel.class.getName());
    private SpiderURLReWritingConfig urlConfig;
    private boolean licensed;
    private JCheckBox lowercaseBox;

    public UrlRewritingPanel(SpiderConfig config) {
        this.urlConfig = config.getSettings().mUrlReWritingConfig;
        this.licensed = config.isLicensed();
    }

    public final JComponent buildPanel() {
        // panel
        JPanel panel = new JPanel(new BorderLayout());

        // options
        JPanel optionsPanel = new JPanel(new GridLayout(1, 1));
        if (!licensed) {
            // add a note if not licensed
            optionsPanel = new JPanel(new GridLayout(2, 1));
            JLabel label = new JLabel("Note: These options are only available to licenced users.");
            optionsPanel.add(label);
        }
        optionsPanel.add(createLowercaseBox());
        panel.add(optionsPanel, BorderLayout.PAGE_START);

        return panel;
    }

    private JCheckBox createLowercaseBox() {
        lowercaseBox = new JCheckBox("Lowercase discovered URLs");
        lowercaseBox.setSelected(urlConfig.isLowercaseUrls());
        lowercaseBox.setEnabled(licensed);
        lowercaseBox.addItemListener(this);
        return lowercaseBox;
    }

    public void itemStateChanged(ItemEvent e) {
        // Only the lowercase checkbox is expected; any other source is logged and ignored.
        if (e.getItemSelectable() == lowercaseBox) {
            urlConfig.setLowercaseUrls(lowercaseBox.isSelected());
        } else {
            logger.warn("Unknow itemStateChanged event " + e.toString());
        }
    }
}
