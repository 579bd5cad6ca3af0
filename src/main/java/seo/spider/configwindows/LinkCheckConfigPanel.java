/*
 * Lists link-checking and crawl-scope options as check boxes, each with a lambda that writes the
 * new state straight to crawlConfig or internalUrlConfig. The final row is a titled robots.txt
 * group. Every control is enabled only for licensed users. Inside the group, Ignore robots.txt
 * disables the two "show blocked" boxes, both when the panel is built and on each toggle.
 */
package seo.spider.configwindows;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.resources.strings.UiStrings;

public class LinkCheckConfigPanel extends AbstractConfigPanel
{

	public LinkCheckConfigPanel(SpiderConfig config)
	{
		super(config);
	}

	@Override
	List createItems(Component container)
	{
		// The list order is the display order. Arrays.asList returns a fixed-size list, which is
		// enough because addComponents only iterates it.
		final List items = Arrays.asList(
				createCheckBox("Check Images", "", crawlConfig.isCheckImages(), event -> {
					crawlConfig.setCheckImages(isCheckBoxSelected(event));
				}),
				createCheckBox("Check CSS", "", crawlConfig.isCheckCss(), event -> {
					crawlConfig.setCheckCss(isCheckBoxSelected(event));
				}),
				createCheckBox("Check JavaScript", "", crawlConfig.isCheckJavaScript(), event -> {
					crawlConfig.setCheckJavaScript(isCheckBoxSelected(event));
				}),
				createCheckBox("Check SWF", "", crawlConfig.isCheckSwf(), event -> {
					crawlConfig.setCheckSwf(isCheckBoxSelected(event));
				}),
				createCheckBox("Check External Links", "", crawlConfig.isCheckExternalLinks(), event -> {
					crawlConfig.setCheckExternalLinks(isCheckBoxSelected(event));
				}),
				createCheckBox("Check Links Outside Folder", "", crawlConfig.isCheckLinksOutsideFolder(), event -> {
					crawlConfig.setCheckLinksOutsideFolder(isCheckBoxSelected(event));
				}),
				createCheckBox("Follow Internal \"nofollow\"", "", crawlConfig.isFollowInternalNofollow(), event -> {
					crawlConfig.setFollowInternalNofollow(isCheckBoxSelected(event));
				}),
				createCheckBox("Follow External \"nofollow\"", "", crawlConfig.isFollowExternalNofollow(), event -> {
					crawlConfig.setFollowExternalNofollow(isCheckBoxSelected(event));
				}),
				createCheckBox("Crawl All Subdomains", "", internalUrlConfig.isCrawlAllSubdomains(), event -> {
					internalUrlConfig.setCrawlAllSubdomains(isCheckBoxSelected(event));
				}),
				createCheckBox("Crawl Outside of Start Folder", "When checked, the Spider will crawl www.example.com even when the crawl starts in "
						+ "www.example.com/folder/page.html",
						internalUrlConfig.isCrawlOutsideStartFolder(), event -> {
					internalUrlConfig.setCrawlOutsideStartFolder(isCheckBoxSelected(event));
				}),
				createCheckBox("Crawl Canonicals", "When checked will crawl canonical urls", crawlConfig.isCrawlCanonicals(), event -> {
					crawlConfig.setCrawlCanonicals(isCheckBoxSelected(event));
				}), createCheckBox(UiStrings.getLinkOptionLabel(), UiStrings.getLinkOptionToolTip(), crawlConfig.isLinkOptionEnabled(), event -> {
			crawlConfig.setLinkOptionEnabled(isCheckBoxSelected(event));
		}),
				createRobotsTxtPanel()
		);
		return items;
	}

	/**
	 * Creates a panel for choosing to ignore robots.txt or not or specific url options
	 */
	private JPanel createRobotsTxtPanel()
	{
		JPanel container = new JPanel();// higher level container to hold panels
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.setBorder(BorderFactory.createTitledBorder("robots.txt"));
		// Declared final and created before checkBoxIgnore so its listener lambda can capture and
		// toggle them.
		final JCheckBox checkBoxInternal = createCheckBox("Show Internal URLs Blocked by robots.txt", crawlConfig.isShowInternalBlockedByRobotsTxt(), event -> {
			crawlConfig.setShowInternalBlockedByRobotsTxt(isCheckBoxSelected(event));
		});
		final JCheckBox checkBoxExternal = createCheckBox("Show External URLs Blocked by robots.txt", crawlConfig.isShowExternalBlockedByRobotsTxt(), event -> {
			crawlConfig.setShowExternalBlockedByRobotsTxt(isCheckBoxSelected(event));
		});
		// Uses the four-argument overload, so this box is enabled by licence alone and stays
		// usable while robots.txt is ignored.
		JCheckBox checkBoxIgnore = createCheckBox("Ignore robots.txt", "", crawlConfig.isIgnoreRobotsTxt(), actionEvent -> {
			crawlConfig.setIgnoreRobotsTxt(isCheckBoxSelected(actionEvent));
			// Mirrors the rule in the three-argument overload. fullVersion is not rechecked,
			// because an unlicensed user cannot click the disabled Ignore box.
			checkBoxInternal.setEnabled(!isCheckBoxSelected(actionEvent));
			checkBoxExternal.setEnabled(!isCheckBoxSelected(actionEvent));
		});
		// The Ignore box goes first, so the options it controls appear below it.
		container.add(checkBoxIgnore);
		container.add(checkBoxInternal);
		container.add(checkBoxExternal);
		return container;
	}

	/**
	 * Binds the enabled flag to the licence so each row only supplies its label, tool tip, value
	 * and listener.
	 */
	private JCheckBox createCheckBox(String title, String toolTip, boolean checked, ActionListener actionListener)
	{
		return createCheckBox(title, toolTip, checked, fullVersion, actionListener);
	}

	// robots.txt sub-options are only enabled while robots.txt is respected
	private JCheckBox createCheckBox(String title, boolean checked, ActionListener actionListener)
	{
		// The enabled state is taken once at build time; after that, the Ignore listener keeps it
		// in step.
		return createCheckBox(title, "", checked, fullVersion && !crawlConfig.isIgnoreRobotsTxt(), actionListener);
	}

}
