/*
 * Lists general crawl behaviour options: eight check boxes followed by three labelled spinner
 * rows, each wired to write its new value straight into crawlConfig. Every control is enabled only
 * for licensed users. Each spinner row puts its label on the left and pushes the spinner to the
 * right edge.
 */
package seo.spider.configwindows;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.resources.strings.UiStrings;

public class SpiderCrawlOptionsConfigPanel extends AbstractConfigPanel
{

	public SpiderCrawlOptionsConfigPanel(SpiderConfig config)
	{
		super(config);
	}

	@Override
	List createItems(Component container)
	{
		// The list order is the display order: check boxes first, then spinner rows.
		final List result = Arrays.asList(
				createCookiesCheckBox(),
				createAuthCheckBox(),
				createMemoryPauseCheckBox(),
				createRedirectsCheckBox(),
				createNoindexCheckBox(),
				createCanonicalCheckBox(),
				createNamedOptionCheckBox(),
				createAltOptionCheckBox(),
				createResponseTimeoutPanel(),
				createRetriesPanel(),
				createMaxRedirectsPanel()
		);
		return result;
	}

	private JCheckBox createCookiesCheckBox()
	{
		// The two literals join into one tool tip sentence.
		return createCheckBox("Allow Cookies",
				"This is useful for crawling sites that mandate the client accepts " + "cookies to be able to crawl it", crawlConfig.isAllowCookies(), event -> {
			crawlConfig.setAllowCookies(isCheckBoxSelected(event));
		});
	}

	private JCheckBox createAuthCheckBox()
	{
		return createCheckBox("Request Authentication", "", crawlConfig.isRequestAuthentication(), event -> {
			crawlConfig.setRequestAuthentication(isCheckBoxSelected(event));
		});
	}

	private JCheckBox createMemoryPauseCheckBox()
	{
		return createCheckBox("Pause on High Memory Usage", "", crawlConfig.isPauseOnHighMemoryUsage(), event -> {
			crawlConfig.setPauseOnHighMemoryUsage(isCheckBoxSelected(event));
		});
	}

	private JCheckBox createRedirectsCheckBox()
	{
		return createCheckBox("Always Follow Redirects", "", crawlConfig.isAlwaysFollowRedirects(), event -> {
			crawlConfig.setAlwaysFollowRedirects(isCheckBoxSelected(event));
		});
	}

	private JCheckBox createNoindexCheckBox()
	{
		return createCheckBox("Respect noindex", "", crawlConfig.isRespectNoindex(), event -> {
			crawlConfig.setRespectNoindex(isCheckBoxSelected(event));
		});
	}

	private JCheckBox createCanonicalCheckBox()
	{
		return createCheckBox("Respect Canonical", "", crawlConfig.isRespectCanonical(), event -> {
			crawlConfig.setRespectCanonical(isCheckBoxSelected(event));
		});
	}

	private JCheckBox createNamedOptionCheckBox()
	{
		return createCheckBox(UiStrings.getNamedOptionLabel(), "", crawlConfig.isNamedOptionEnabled(), event -> {
			crawlConfig.setNamedOptionEnabled(isCheckBoxSelected(event));
		});
	}

	private JCheckBox createAltOptionCheckBox()
	{
		return createCheckBox(UiStrings.getAltOptionLabel(), "", crawlConfig.isAltOptionEnabled(), event -> {
			crawlConfig.setAltOptionEnabled(isCheckBoxSelected(event));
		});
	}

	private JPanel createResponseTimeoutPanel()
	{
		// At least 1 second with no upper bound, so the tool tip reads "Range: 1 or more".
		return createSpinnerRow("Response Timeout (secs)", crawlConfig.getResponseTimeoutSecs(), 1, Integer.MAX_VALUE, event -> {
			crawlConfig.setResponseTimeoutSecs(readSpinnerValue(event));
		});
	}

	private JPanel createRetriesPanel()
	{
		// Zero is the lowest accepted value, and there is no upper bound.
		return createSpinnerRow("5xx Response Retries", crawlConfig.getServerErrorRetries(), 0, Integer.MAX_VALUE, event -> {
			crawlConfig.setServerErrorRetries(readSpinnerValue(event));
		});
	}

	private JPanel createMaxRedirectsPanel()
	{
		// Limited to 1..20. A stored value outside this range makes the SpinnerNumberModel
		// constructor throw IllegalArgumentException while the panel is built.
		return createSpinnerRow("Max Redirects to Follow", crawlConfig.getMaxRedirects(), 1, 20, event -> {
			crawlConfig.setMaxRedirects(readSpinnerValue(event));
		});
	}

	private JPanel createSpinnerRow(String labelText, int initialValue, int minIncl, int maxIncl, ChangeListener listener)
	{
		final JSpinner spinnerControl = createSpinner(initialValue, minIncl, maxIncl, fullVersion, listener);
		final JLabel label = createLabel(labelText);
		final JPanel horizontalPanel = createHorizontalPanel();
		horizontalPanel.add(label);
		// The horizontal glue takes all spare width, so spinners line up at the right edge
		// whatever the label length.
		horizontalPanel.add(Box.createHorizontalGlue());
		horizontalPanel.add(spinnerControl);
		return horizontalPanel;
	}

	/**
	 * Binds the enabled flag to the licence so each check box factory only supplies its label,
	 * tool tip, value and listener.
	 */
	private JCheckBox createCheckBox(String title, String toolTip, boolean checked, ActionListener actionListener)
	{
		return createCheckBox(title, toolTip, checked, fullVersion, actionListener);
	}

}
