/*
 * Shows the user agent from the settings' user-agent object in one text field, and copies the
 * field's whole text back into that same object on each insert, remove or attribute change, so the
 * config holds what is typed with no separate save step.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderUserAgentConfig;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * The User-Agent dialog: the header value the spider sends, written into the config as it is typed.
 */
public class SpiderUserAgentConfigUI extends JPanel implements DocumentListener
{
	private static final long serialVersionUID = 1L;

	private final SpiderUserAgentConfig mUserAgentConfig;
	private final JTextField mUserAgentField;

	public SpiderUserAgentConfigUI(SpiderConfig spiderConfig)
	{
		super(new BorderLayout(0, ZoomScaler.scale(5)));
		// A reference into the settings that SpiderConfig holds, so edits change that object in
		// place.
		mUserAgentConfig = spiderConfig.getSettings().mUserAgentConfig;

		add(new JLabel("User Agent"), BorderLayout.PAGE_START);
		mUserAgentField = new JTextField(mUserAgentConfig.getUserAgent(), 50);
		mUserAgentField.setName("userAgent");
		// Filled before the listener is attached, so opening the dialog writes nothing.
		mUserAgentField.getDocument().addDocumentListener(this);
		add(mUserAgentField, BorderLayout.CENTER);
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		// Unlike the proxy host, the text is stored untrimmed, so leading and trailing spaces
		// reach the config.
		mUserAgentConfig.setUserAgent(mUserAgentField.getText());
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		mUserAgentConfig.setUserAgent(mUserAgentField.getText());
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		mUserAgentConfig.setUserAgent(mUserAgentField.getText());
	}
}
