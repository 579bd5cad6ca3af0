package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.SpiderConfig;
import seo.spider.url.UrlEncoder;

/**
 * The Test tab of the URL rewriting dialog: a URL as typed and the URL the spider would crawl after
 * the current rewriting. Refreshed as the URL is typed and when the dialog's tab changes.
 */
public class UrlTestConfigPanel implements DocumentListener
{
	private final SpiderConfig spiderConfig;
	private JTextField urlField;
	private JTextField resultField;

	public UrlTestConfigPanel(SpiderConfig spiderConfig)
	{
		this.spiderConfig = spiderConfig;
	}

	public final Component buildPanel()
	{
		JPanel panel = new JPanel(new GridLayout(0, 1));

		urlField = new JTextField(50);
		urlField.setName("testUrl");
		urlField.getDocument().addDocumentListener(this);
		panel.add(new JLabel("URL Before Rewriting"));
		panel.add(urlField);

		resultField = new JTextField(50);
		resultField.setName("rewrittenUrl");
		resultField.setEditable(false);
		panel.add(new JLabel("URL After Rewriting"));
		panel.add(resultField);

		JPanel container = new JPanel(new BorderLayout());
		container.add(panel, BorderLayout.PAGE_START);
		return container;
	}

	/**
	 * Rewrites the entered URL with the rewriting config as it is now.
	 */
	public void refresh()
	{
		String url = urlField.getText().trim();
		String result = "";
		if (!url.isEmpty())
		{
			try
			{
				result = UrlEncoder.rewriteAndEncode(url, new URL(url), spiderConfig.getSettings().mUrlReWritingConfig,
						spiderConfig.getCrawlConfig().getCrawlerMode());
			}
			catch (MalformedURLException e)
			{
				result = "Not a valid http or https URL";
			}
			catch (RuntimeException e)
			{
				// A replacement naming a group its regex does not have fails only when applied.
				result = "Rewriting failed: " + e.getMessage();
			}
		}
		resultField.setText(result);
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		refresh();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		refresh();
	}
}
