/*
 * Puts four URL-rewriting tabs in one panel: two list editors built from the rewriting config's
 * parameter and regex lists, a general options tab, and a test tab. Only the test panel is kept as
 * a field, because its refresh is called on every tab change.
 */
package seo.spider.configwindows;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * Creates the ui for the URL rewriting options tabs
 */
public class URLRewritingConfigUI extends JPanel implements ChangeListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a field because stateChanged needs it after construction.
	 */
	private final transient UrlTestConfigPanel testPanel;


	/**
	 * Constructs URLRewritingConfigUI and subcomponents
	 */
	public URLRewritingConfigUI(SpiderConfig spiderConfig)
	{
		super(new GridLayout(0, 1));

		SpiderURLReWritingConfig urlReWritingConfig = spiderConfig.getSettings().mUrlReWritingConfig;
		boolean fullVersion = spiderConfig.isLicensed();

		// add tab pane
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add("Remove Parameters", createRemoveParametersPanel(fullVersion, urlReWritingConfig).buildPanel());
		tabPane.add("Regex Replace", createRegexPanel(fullVersion, urlReWritingConfig).buildPanel());
		tabPane.add("Options", new UrlRewritingPanel(spiderConfig).buildPanel());
		testPanel = new UrlTestConfigPanel(spiderConfig);
		tabPane.add("Test", testPanel.buildPanel());
		// The listener is added after all tabs exist. The change event fired when the first tab is
		// added therefore does not call refresh while testPanel is still null.
		tabPane.addChangeListener(this);
		add(tabPane);

		ZoomScaler.setPreferredSize(this);
	}

	ListEditorPanel createRegexPanel(boolean fullVersion, SpiderURLReWritingConfig urlReWritingConfig)
	{
		// Wraps the config's regex replace list in a table model; the ListEditorPanel edits the
		// list through that model.
		RegexListTableModel regexModel = new RegexListTableModel(urlReWritingConfig.getRegexReplaces());
		return new ListEditorPanel(fullVersion, regexModel);
	}

	ListEditorPanel createRemoveParametersPanel(boolean fullVersion, SpiderURLReWritingConfig urlReWritingConfig)
	{
		// Same pattern as createRegexPanel, over the list of parameters to remove.
		RemoveParameterListTableModel paramModel = new RemoveParameterListTableModel(urlReWritingConfig.getRemoveParameters());
		return new ListEditorPanel(fullVersion, paramModel);
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// tab changed
		testPanel.refresh();
	}

}
