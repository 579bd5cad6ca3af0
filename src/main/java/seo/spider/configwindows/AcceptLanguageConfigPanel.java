/*
 * Builds the Accept-Language header settings: an Enable check box above a titled Settings box
 * holding a preset combo, a free-text value field and help text. Typing in the text field stores
 * the value through a document listener. Picking a preset only rewrites the text field, which then
 * updates the config through that same listener. Toggling Enable stores the flag and enables or
 * disables everything in the Settings box. The listeners reach back into this panel's
 * package-visible fields, so settingsPanel and customValueField are assigned during construction,
 * before any user event can fire.
 */
package seo.spider.configwindows;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import seo.spider.config.AcceptLanguageHeaderConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.help.HelpLinks;
import seo.spider.ui.HtmlPane;
import seo.spider.ui.util.ComponentMouseUtils;

import uk.co.mivotor.utils.swing.ZoomScaler;

public class AcceptLanguageConfigPanel
{

	private static final String helpHtml = "Edit the text box to provide a custom value" + "<br/><br/>See more in our <a href='" + HelpLinks.getAcceptLanguageGuideUrl() + "'>"
			+ "User Guide" + "</a>.";
	private final JPanel container = new JPanel(new BorderLayout());
	final Component settingsPanel;
	final AcceptLanguageHeaderConfig headerConfig;
	JTextField customValueField;

	public AcceptLanguageConfigPanel(SpiderConfig spiderConfig)
	{
		// The unlicensed size is 30 units taller to make room for the note label added at the top.
		Dimension preferredSize = spiderConfig.isLicensed() ? ZoomScaler.newDimension(400, 230) : ZoomScaler.newDimension(400, 260);
		container.setPreferredSize(preferredSize);
		headerConfig = spiderConfig.getAcceptLanguageHeaderConfig();

		// Must run before createContentPanel, which places settingsPanel, and before the toggle
		// listener can use it.
		settingsPanel = createSettingsPanel();

		if (!spiderConfig.isLicensed())
		{
			JLabel tip = new JLabel("<html>Note: These options are only available to licenced users.<br/><br/></html>");
			container.add(tip, BorderLayout.PAGE_START);
		}
		container.add(createContentPanel(spiderConfig.isLicensed()));
	}

	public Component getPanel()
	{
		return container;
	}

	private Component createContentPanel(boolean fullVersion)
	{
		JPanel customContentPanel = new JPanel();
		BorderLayout layout = new BorderLayout();
		layout.setVgap(ZoomScaler.scale(10));
		customContentPanel.setLayout(layout);

		Component checkbox = createEnableControl();
		customContentPanel.add(checkbox, BorderLayout.PAGE_START);
		customContentPanel.add(settingsPanel, BorderLayout.CENTER);

		// Only the licence decides whether the check box can be clicked; the Settings box below
		// also needs the stored enabled flag.
		checkbox.setEnabled(fullVersion);
		// Recursive, so the preset and value are disabled too, not only the Settings border.
		ComponentMouseUtils.setEnabledRecursive(settingsPanel, fullVersion && headerConfig.isEnabled());

		return customContentPanel;
	}

	private Component createSettingsPanel()
	{
		JPanel presetPanel = new JPanel();

		Border etchedBorder = BorderFactory.createTitledBorder("Settings");

		presetPanel.setBorder(etchedBorder);

		double preferred = TableLayout.PREFERRED;
		// Six preferred-height rows are declared but row 0 is left empty, which leaves spacing
		// above the Presets label.
		double[][] layout =
		{	{ TableLayout.FILL }, // Columns
			{ preferred, preferred, preferred, preferred, preferred, preferred } // Rows
		};

		TableLayout tableLayout = new TableLayout(layout);
		tableLayout.setVGap(ZoomScaler.scale(5));

		presetPanel.setLayout(tableLayout);

		JLabel presetLabel = new JLabel("Presets");
		presetPanel.add(presetLabel, "0, 1");

		Component presetControl = createPresetControl();
		presetPanel.add(presetControl, "0, 2");

		JLabel customLabel = new JLabel("Accept-Language");
		presetPanel.add(customLabel, "0, 3");

		Component customField = createCustomValueField();
		presetPanel.add(customField, "0, 4");

		HtmlPane helpPane = new HtmlPane(helpHtml, presetPanel);
		presetPanel.add(helpPane, "0, 5");

		// This first pass uses only the stored flag; createContentPanel applies it again
		// afterwards, combined with the licence.
		ComponentMouseUtils.setEnabledRecursive(presetPanel, headerConfig.isEnabled());

		return presetPanel;
	}

	private Component createPresetControl()
	{
		JComboBox control = new JComboBox(AcceptLanguageValue.values());
		// Shows up to 22 presets before the list scrolls.
		control.setMaximumRowCount(22);
		// Selects the first preset whose header value equals the stored value. If none matches,
		// the combo keeps its default first item.
		for (AcceptLanguageValue acceptLanguageValue : AcceptLanguageValue.values())
		{
			if (headerConfig.getValue().equals(acceptLanguageValue.getHeaderValue()))
			{
				control.setSelectedItem(acceptLanguageValue);
				break;
			}
		}
		// The listener is attached after the initial selection. customValueField is still null at
		// this point, because createCustomValueField runs later in createSettingsPanel, so a
		// listener fired by that selection would fail.
		control.addActionListener(new PresetComboListener(this));
		return control;
	}

	private Component createCustomValueField()
	{
		customValueField = new JTextField();
		customValueField.setText(headerConfig.getValue());
		// Every change to the document goes through this listener, including setText calls from
		// PresetComboListener, so presets reach the config this way.
		customValueField.getDocument().addDocumentListener(new AcceptLanguageDocumentListener(headerConfig, customValueField));
		return customValueField;
	}

	private Component createEnableControl()
	{
		JCheckBox checkbox = new JCheckBox("Enable");
		checkbox.setSelected(headerConfig.isEnabled());
		checkbox.addActionListener(new AcceptLanguageToggleListener(this));
		return checkbox;
	}

}
