/*
 * Builds a vertical settings panel from the rows a subclass supplies, with each row wired to read
 * from and write to the shared crawl and internal-URL config objects. getPanel does the work once.
 * It makes a padded container, adds a licence note for unlicensed users, asks createItems for the
 * rows, then appends each row followed by a small vertical strut and caches the result. Subclasses
 * build their rows with the factory helpers, which give fixed row heights and apply the
 * licence-based enabled flag they pass in. Inside their listeners, subclasses use
 * isCheckBoxSelected and readSpinnerValue to read the new value from the event source.
 */
package seo.spider.configwindows;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.ui.button.SelectionListener;
import seo.spider.ui.button.TranslatableComboBox;

import uk.co.mivotor.utils.swing.ZoomScaler;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Translatable;

public abstract class AbstractConfigPanel
{

	/**
	 * All sizes are scaled by ZoomScaler once, when the class is loaded, so a later zoom change
	 * does not resize panels built afterwards.
	 */
	private static final int verticalGap = ZoomScaler.scale(2);
	protected static final int rowHeight = ZoomScaler.scale(30);
	private static final int controlWidth = ZoomScaler.scale(240);

	protected final SpiderCrawlConfig crawlConfig;
	protected final SpiderInternalURLConfig internalUrlConfig;
	protected final boolean fullVersion;
	/**
	 * Stays null until the first getPanel call and is then reused for every later call.
	 */
	private JPanel cachedPanel;

	/**
	 * The config sub-objects are captured once here, so listeners keep writing to these instances
	 * even if spiderConfig later returns different ones.
	 */
	AbstractConfigPanel(SpiderConfig spiderConfig)
	{
		crawlConfig = spiderConfig.getCrawlConfig();
		fullVersion = spiderConfig.isLicensed();
		internalUrlConfig = spiderConfig.getSettings().mInteralURLConfig;
	}

	/**
	 * Rows are returned in display order, and each element must be a Component because
	 * addComponents casts it. The argument is the container the rows will be added to; it still
	 * holds only the licence note when this is called.
	 */
	abstract List createItems(Component extraNote);

	public JPanel getPanel()
	{
		// Building only once means each control gets its listener a single time and every caller
		// shares one component. The null check has no locking.
		if (cachedPanel == null)
		{
			JPanel container = createNotePanel();
			final List items = createItems(container);
			cachedPanel = addComponents(container, items);
		}

		return cachedPanel;
	}

	protected JPanel createHorizontalPanel()
	{
		JPanel horizontalPanel = new JPanel();
		horizontalPanel.setLayout(new BoxLayout(horizontalPanel, BoxLayout.X_AXIS));
		horizontalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		horizontalPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		return horizontalPanel;
	}

	protected JPanel createVerticalPanel()
	{
		JPanel verticalPanel = new JPanel();
		verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
		verticalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		verticalPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		return verticalPanel;
	}

	/**
	 * The maximum width is unbounded but the height is fixed at rowHeight, so BoxLayout stretches
	 * the check box across the panel but never taller than one row.
	 */
	protected JCheckBox createCheckBox(String title, String toolTip, boolean checked, boolean enabled, ActionListener actionListener)
	{
		JCheckBox checkBoxControl = new JCheckBox(title);
		checkBoxControl.setToolTipText(toolTip);
		checkBoxControl.setSelected(checked);
		checkBoxControl.setEnabled(enabled);
		checkBoxControl.addActionListener(actionListener);
		checkBoxControl.setMaximumSize(new Dimension(Integer.MAX_VALUE, rowHeight));
		checkBoxControl.setAlignmentX(Component.LEFT_ALIGNMENT);
		return checkBoxControl;
	}

	protected JSpinner createSpinner(int value, int min, int max, boolean enabled, ChangeListener changeListener)
	{
		// The step is 1. SpinnerNumberModel throws IllegalArgumentException if value lies outside
		// min..max, so a stored config value out of range fails here.
		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, 1);
		JSpinner spinnerControl = new JSpinner(model);
		spinnerControl.setEnabled(enabled);
		spinnerControl.addChangeListener(changeListener);
		spinnerControl.setToolTipText(describeRange(min, max));
		spinnerControl.setAlignmentX(Component.LEFT_ALIGNMENT);
		spinnerControl.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Setting the minimum, maximum and preferred size to the same value pins the spinner at
		// controlWidth by rowHeight whatever space the layout offers.
		spinnerControl.setMaximumSize(new Dimension(controlWidth, rowHeight));
		spinnerControl.setMinimumSize(new Dimension(controlWidth, rowHeight));
		spinnerControl.setPreferredSize(new Dimension(controlWidth, rowHeight));
		return spinnerControl;
	}

	/**
	 * Returns the wrapped JComboBox rather than the TranslatableComboBox, so callers lay out the
	 * Swing control directly.
	 */
	protected JComboBox createComboBox(Translatable[] items, Translatable initialValue, String toolTip, boolean enabled, SelectionListener selectionListener)
	{
		TranslatableComboBox comboBox = new TranslatableComboBox(items);
		// Selected before the listener is added, so showing the stored value is not taken for a
		// user's choice (the listener may use the control this method has not returned yet).
		comboBox.setSelected(initialValue);
		comboBox.addListener(selectionListener);
		JComboBox control = comboBox.getComboBox();
		control.setToolTipText(toolTip);
		control.setMaximumSize(new Dimension(controlWidth, rowHeight));
		control.setMinimumSize(new Dimension(controlWidth, rowHeight));
		control.setPreferredSize(new Dimension(controlWidth, rowHeight));
		control.setEnabled(enabled);
		return comboBox.getComboBox();
	}

	protected JLabel createLabel(String strLabelText)
	{
		JLabel label = new JLabel(strLabelText);
		// Keeps the label's own maximum width and caps only the height, so labels line up with the
		// fixed-height rows.
		label.setMaximumSize(new Dimension(label.getMaximumSize().width, rowHeight));
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		return label;
	}

	protected boolean isCheckBoxSelected(ActionEvent event)
	{
		// Works only when the event comes from a JCheckBox; any other source throws
		// ClassCastException.
		JCheckBox eventItem = (JCheckBox) event.getSource();
		return eventItem.isSelected();
	}

	protected int readSpinnerValue(ChangeEvent event)
	{
		JSpinner eventItem = (JSpinner) event.getSource();
		SpinnerNumberModel model = (SpinnerNumberModel) eventItem.getModel();
		// Truncates through intValue, which is exact for the integer models built by
		// createSpinner.
		return model.getNumber().intValue();
	}

	private JPanel addComponents(JPanel panel, List items)
	{
		for (Object item : items)
		{
			panel.add((Component) item);
			// A strut follows every row, including the last one.
			panel.add(Box.createVerticalStrut(verticalGap));
		}

		return panel;
	}

	private JPanel createNotePanel()
	{
		JPanel result = new JPanel();

		result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
		int padding = ZoomScaler.scale(15);
		// The top inset is half the side padding and the bottom inset is zero. For example, where
		// scale(15) is 15, the insets are 7 at the top (integer division), 15 on each side and 0
		// at the bottom.
		result.setBorder(new EmptyBorder(padding / 2, padding, 0, padding));

		if (!fullVersion)
		{
			result.add(createLabel("Note: These options are only available to licenced users"));
			result.add(Box.createVerticalStrut(verticalGap));
		}

		return result;
	}

	private String describeRange(int min, int max)
	{
		String description;
		// Integer.MAX_VALUE is treated as having no upper bound. With min 1 this gives "Range: 1
		// or more", and with 1 and 20 it gives "Range: 1 to 20", with numbers formatted by
		// NumberFormat.USER.
		if (max == Integer.MAX_VALUE)
		{
			description = String.format("Range: %s or more", NumberFormat.USER.format(min));
		}
		else
		{
			description = String.format("Range: %s to %s", NumberFormat.USER.format(min), NumberFormat.USER.format(max));
		}
		return description;
	}

}
