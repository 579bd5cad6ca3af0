package seo.spider.configwindows;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.AcceptLanguageHeaderConfig;

/**
 * Copies the Accept-Language text field into the header config on every edit, including the edits
 * a preset makes.
 */
class AcceptLanguageDocumentListener implements DocumentListener
{
	private final AcceptLanguageHeaderConfig headerConfig;
	private final JTextField field;

	AcceptLanguageDocumentListener(AcceptLanguageHeaderConfig headerConfig, JTextField field)
	{
		this.headerConfig = headerConfig;
		this.field = field;
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		headerConfig.setValue(field.getText());
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		headerConfig.setValue(field.getText());
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		headerConfig.setValue(field.getText());
	}
}
