package seo.spider.configwindows;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.ProxyConfig;

/**
 * The Proxy dialog: whether the spider connects through a proxy, and its host and port. Each
 * control writes into the proxy config as it changes; the next crawl uses it.
 */
public class SpiderProxyConfigUI extends JPanel implements DocumentListener
{
	private static final long serialVersionUID = 1L;

	private final ProxyConfig mProxyConfig;
	private final JCheckBox mEnabledCheckBox;
	private final JTextField mHostField;
	private final JSpinner mPortSpinner;

	public SpiderProxyConfigUI(ProxyConfig proxyConfig)
	{
		super(new GridLayout(0, 1));
		mProxyConfig = proxyConfig;

		mEnabledCheckBox = new JCheckBox("Use Proxy Server");
		mEnabledCheckBox.setName("proxyEnabled");
		mEnabledCheckBox.setSelected(proxyConfig.isEnabled());
		mEnabledCheckBox.addItemListener(e -> onEnabledChanged());
		add(mEnabledCheckBox);

		JPanel hostPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mHostField = new JTextField(proxyConfig.getHost(), 25);
		mHostField.setName("proxyHost");
		mHostField.getDocument().addDocumentListener(this);
		hostPanel.add(new JLabel("Address"));
		hostPanel.add(mHostField);
		add(hostPanel);

		JPanel portPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mPortSpinner = new JSpinner(new SpinnerNumberModel(proxyConfig.getPort(), 1, 65535, 1));
		mPortSpinner.setName("proxyPort");
		// Without this the spinner shows the port with a thousands separator.
		mPortSpinner.setEditor(new JSpinner.NumberEditor(mPortSpinner, "#"));
		mPortSpinner.addChangeListener(e -> mProxyConfig.setPort(((Number) mPortSpinner.getValue()).intValue()));
		portPanel.add(new JLabel("Port"));
		portPanel.add(mPortSpinner);
		add(portPanel);

		updateEnabledState();
	}

	private void onEnabledChanged()
	{
		mProxyConfig.setEnabled(mEnabledCheckBox.isSelected());
		updateEnabledState();
	}

	/**
	 * Host and port can be edited only while the proxy is switched on.
	 */
	private void updateEnabledState()
	{
		mHostField.setEnabled(mEnabledCheckBox.isSelected());
		mPortSpinner.setEnabled(mEnabledCheckBox.isSelected());
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		mProxyConfig.setHost(mHostField.getText().trim());
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		mProxyConfig.setHost(mHostField.getText().trim());
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		mProxyConfig.setHost(mHostField.getText().trim());
	}
}
