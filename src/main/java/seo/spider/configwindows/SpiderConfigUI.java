package seo.spider.configwindows;

import java.awt.Component;

import javax.swing.JTabbedPane;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UIModeConfig;

/**
 * The Spider configuration dialog: one tab per page the mode allows (Basic, Limits, Rendering,
 * Advanced) and the Preferences tab, whose "Other" group also follows the mode. Every page writes
 * into the shared config as its controls change.
 */
public class SpiderConfigUI
{
	private final SpiderConfig mSpiderConfig;

	/**
	 * Never null: before the menu has a mode, a mode that shows everything stands in.
	 */
	private final UIModeConfig mModeConfig;

	public SpiderConfigUI(SpiderConfig spiderConfig, UIModeConfig modeConfig)
	{
		mSpiderConfig = spiderConfig;
		mModeConfig = modeConfig == null ? new UIModeConfig(SpiderMode.SPIDER) : modeConfig;
	}

	public Component getPanel()
	{
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setName("spiderConfigTabs");

		if (mModeConfig.isShowBasicConfiguration())
		{
			tabPane.add("Basic", new LinkCheckConfigPanel(mSpiderConfig).getPanel());
		}
		if (mModeConfig.isShowLimitsConfiguration())
		{
			tabPane.add("Limits", new CrawlLimitsPanel(mSpiderConfig).getPanel());
		}
		if (mModeConfig.isShowRenderingConfiguration())
		{
			tabPane.add("Rendering", new CrawlerModePanel(mSpiderConfig).getPanel());
		}
		if (mModeConfig.isShowAdvancedConfiguration())
		{
			tabPane.add("Advanced", new SpiderCrawlOptionsConfigPanel(mSpiderConfig).getPanel());
		}
		tabPane.add("Preferences", new FilterWatermarksPanel(mSpiderConfig, mModeConfig).getPanel());

		return tabPane;
	}
}
