/*
 * Reacts to the Enable check box by storing its state in the owner's header config and enabling or
 * disabling every control inside the owner's Settings box to match.
 */
package seo.spider.configwindows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import seo.spider.ui.util.ComponentMouseUtils;

class AcceptLanguageToggleListener implements ActionListener
{
	final AcceptLanguageConfigPanel owner;

	AcceptLanguageToggleListener(AcceptLanguageConfigPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JCheckBox checkbox = (JCheckBox) e.getSource();
		owner.headerConfig.setEnabled(checkbox.isSelected());
		// The licence is not rechecked here; for unlicensed users the check box itself is
		// disabled, so a click cannot reach this.
		ComponentMouseUtils.setEnabledRecursive(owner.settingsPanel, checkbox.isSelected());
	}
}
