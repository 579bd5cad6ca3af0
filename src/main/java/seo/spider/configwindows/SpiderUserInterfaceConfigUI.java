/*
 * Shows user-interface preferences: at most one warning at the top, a graphs check box, and on
 * Windows a look-and-feel check box. Both check boxes write to UiSettings through one shared
 * itemStateChanged, which tells them apart by source. JavaFX availability is checked once and
 * decides which warning appears and whether graphs can be enabled.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.help.HelpLinks;
import seo.spider.system.GraphSupportChecker;
import seo.spider.ui.HtmlPane;
import seo.spider.ui.UiSettings;

import uk.co.mivotor.utils.javafx.JavaFX;
import uk.co.mivotor.utils.swing.ZoomScaler;

public class SpiderUserInterfaceConfigUI extends JPanel implements ItemListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Marked transient, so it is excluded if the panel is serialized.
	 */
	private transient UiSettings uiConfig;

	private JCheckBox mEnabledCheckBox;
	private JCheckBox mWindowsLookAndFeelCheckBox;

	private boolean mJavaFXAvailable;

	public SpiderUserInterfaceConfigUI(UiSettings uiConfig)
	{
		super(new BorderLayout());

		this.uiConfig = uiConfig;
        // Must be set before the helpers below, which all read it.
        mJavaFXAvailable = JavaFX.javaFXAvailable();

		// graph warning
		addGraphWarning();

		// enable graphs checkbox
		addGraphsCheckBox();
        addWindowsLookAndFeelCheckBox();

        ZoomScaler.setPreferredSize(this);
	}

	private void addGraphWarning()
	{
		// show warning on Macs that may experience slow downs
		if (GraphSupportChecker.isMacSlowdownLikely())
		{
		    // The Mac warning takes priority, and only one warning is added because both use
		    // PAGE_START.
		    add(new HtmlPane(warningHtml, this), BorderLayout.PAGE_START);
		}
		else if (!mJavaFXAvailable)
		{
            add(new HtmlPane(
                    "Graphs not available on this system.<br/>Please ensure you are running Java 7 from Oracle.<br/><br/>", this), BorderLayout.PAGE_START);
		}
	}

	private void addGraphsCheckBox()
	{
		// enabled checkbox
		mEnabledCheckBox = new JCheckBox("Enable Graphs (Restart Required)");
		// Shown unchecked whenever JavaFX is missing, even if the stored setting is on.
		mEnabledCheckBox.setSelected(uiConfig.isGraphsEnabled(true) && mJavaFXAvailable);
		mEnabledCheckBox.addItemListener(this);
		// Disabling it without JavaFX stops the user from turning graphs on.
		mEnabledCheckBox.setEnabled(mJavaFXAvailable);
		add(mEnabledCheckBox, BorderLayout.CENTER);
	}

	private void addWindowsLookAndFeelCheckBox()
	{
		// On other systems the field stays null. The matching branch in itemStateChanged then
		// never fires, because event sources are never null.
		if (SystemUtils.IS_OS_WINDOWS)
		{
			mWindowsLookAndFeelCheckBox = new JCheckBox("Enable Windows Look and Feel (Restart Required)");
			mWindowsLookAndFeelCheckBox.setSelected(uiConfig.isWindowsLookAndFeelEnabled(false));
			mWindowsLookAndFeelCheckBox.addItemListener(this);
			add(mWindowsLookAndFeelCheckBox, BorderLayout.SOUTH);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		ItemSelectable eventItem = e.getItemSelectable();

		if (eventItem == mEnabledCheckBox)
		{
			uiConfig.setGraphsEnabled(mEnabledCheckBox.isSelected());
		}
		else if (eventItem == mWindowsLookAndFeelCheckBox)
		{
			uiConfig.setWindowsLookAndFeelEnabled(mWindowsLookAndFeelCheckBox.isSelected());
		}
	}

/**
	 * User interface warning to prompt the user to potentially select low graphics mode or disable graphs
	 */
	private static final String warningHtml = "We have detected that your Mac may experience user interface slow downs.<br/><br/>" +
			"If this happens either open in \"Low Resolution Mode\" or disable graphs in the section below.<br/><br/>" +
			"Please see our <a href='" + HelpLinks.getMacSlowdownFaqUrl() + "'>FAQ</a> for more information.<br/><br/>";
}
