/*
 * Edits crawl speed limits: a max-threads spinner stored in the crawl config, and a "Limit URI/s"
 * check box with a fractional rate spinner stored in the performance config. The panel itself
 * listens to all three controls and tells them apart by source identity. The rate spinner is
 * enabled only while the box is checked and the user is licensed; updateRequestSpinnerState
 * recomputes this on each toggle and once after construction.
 */
package seo.spider.configwindows;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;

import uk.co.mivotor.utils.swing.ZoomScaler;

public class SpiderSpeedConfigUI extends JPanel implements ItemListener, ChangeListener
{

	private static final long serialVersionUID = 1L;

	private boolean mFullVersion = false;
	private SpiderCrawlConfig mCrawlConfig;
	private SpiderPerformanceConfig mPerformanceConfig;

	private JSpinner mMaxThreadsSpinner;
	private JCheckBox mLimitRequestsPerSecondCheckBox;
	private JSpinner mLimitRequestsPerSecondSpinner;

	/**
	 * Constructs the SpiderSpeedConfigUI
	 */
	public SpiderSpeedConfigUI(SpiderConfig spiderConfig)
	{
		// A single column with as many rows as needed.
		super(new GridLayout(0, 1));

		mCrawlConfig = spiderConfig.getCrawlConfig();
		mPerformanceConfig = spiderConfig.getSettings().mPerformanceConfig;
		mFullVersion = spiderConfig.isLicensed();
		add(buildSpeedPanel());

		// This must run after buildSpeedPanel, because it reads the checkbox and spinner created
		// there. It overrides the plain licence-based enable state set in addRequestLimitControls.
		updateRequestSpinnerState();

		ZoomScaler.setPreferredSize(this);
	}

	/**
	 * Creates the thread and request rate options of the spider
	 *
	 * @return JComponent
	 */
	private final JComponent buildSpeedPanel()
	{
		// Unlicensed users get a fourth row for the note. The other rows are the thread row, the
		// limit check box and the rate row.
		JPanel panel = new JPanel(new GridLayout(mFullVersion ? 3 : 4, 1));

		if (!mFullVersion)
		{
			panel.add(new JLabel("Note: These options are only available to licenced users."));
		}

		addThreadControls(panel);
		addRequestLimitControls(panel);

		return panel;
	}

	private void addRequestLimitControls(JPanel panel)
	{
		mLimitRequestsPerSecondCheckBox = new JCheckBox("Limit URI/s");
		// The selection is set before addItemListener. A listener call now would reach
		// updateRequestSpinnerState while mLimitRequestsPerSecondSpinner is still null.
		mLimitRequestsPerSecondCheckBox.setSelected(mPerformanceConfig.isLimitRequestsPerSecond());
		mLimitRequestsPerSecondCheckBox.addItemListener(this);
		mLimitRequestsPerSecondCheckBox.setEnabled(mFullVersion);
        panel.add(mLimitRequestsPerSecondCheckBox);

        JPanel maxRequestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The rate runs from 0.1 upward in steps of 0.1. A stored rate outside 0.1..10000000 makes
		// the constructor throw IllegalArgumentException.
		SpinnerNumberModel model = new SpinnerNumberModel(mPerformanceConfig.getMaxRequestsPerSecond(), 0.1, 10000000, 0.1);
		mLimitRequestsPerSecondSpinner = new JSpinner(model);
		mLimitRequestsPerSecondSpinner.setEnabled(mFullVersion);
		mLimitRequestsPerSecondSpinner.addChangeListener(this);
		maxRequestPanel.add(new JLabel("Max URI/s  "));
		maxRequestPanel.add(mLimitRequestsPerSecondSpinner);
		panel.add(maxRequestPanel);
	}

	/**
	 * Adds the label and spinner to select the maximum number of threads
	 */
	private void addThreadControls(JPanel panel)
	{
		JPanel threadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Threads are limited to 1..200; a stored value outside this range throws when the model
		// is built.
		SpinnerNumberModel model = new SpinnerNumberModel(mCrawlConfig.getMaxThreads(), 1, 200, 1);
	    mMaxThreadsSpinner = new JSpinner(model);
	    mMaxThreadsSpinner.setEnabled(mFullVersion);
	    mMaxThreadsSpinner.addChangeListener(this);
        threadPanel.add(new JLabel("Max Threads"));
        threadPanel.add(mMaxThreadsSpinner);
	    panel.add(threadPanel);
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getItemSelectable() == mLimitRequestsPerSecondCheckBox)
		{
			// Other item events skip the config write but still refresh the spinner state below.
			mPerformanceConfig.setLimitRequestsPerSecond(mLimitRequestsPerSecondCheckBox.isSelected());
		}

		updateRequestSpinnerState();
	}

	private void updateRequestSpinnerState()
	{
		// Both conditions are required. For example, a licensed user who unchecks the box gets a
		// disabled rate spinner, and an unlicensed user always does.
		boolean enabled = mLimitRequestsPerSecondCheckBox.isSelected() && mFullVersion;
        mLimitRequestsPerSecondSpinner.setEnabled(enabled);
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		Object eventSource = e.getSource();

		// Both spinners share this listener, so the source decides which config field to write.
		if (eventSource == mMaxThreadsSpinner)
		{
			SpinnerNumberModel model = (SpinnerNumberModel) mMaxThreadsSpinner.getModel();
            mCrawlConfig.setMaxThreads(model.getNumber().intValue());
		}
		else if (eventSource == mLimitRequestsPerSecondSpinner)
		{
			SpinnerNumberModel model = (SpinnerNumberModel) mLimitRequestsPerSecondSpinner.getModel();
			// doubleValue keeps fractional rates, such as 0.5 requests per second.
			mPerformanceConfig.setMaxRequestsPerSecond(model.getNumber().doubleValue());
		}
	}
}
