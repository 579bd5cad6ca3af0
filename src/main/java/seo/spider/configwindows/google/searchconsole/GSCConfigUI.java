package seo.spider.configwindows.google.searchconsole;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.services.webmasters.model.WmxSite;

import seo.spider.config.SpiderConfig;
import seo.spider.configwindows.google.DateRangePanel;
import seo.spider.configwindows.google.GoogleConnectPanel;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.SearchConsoleService;
import seo.spider.results.CrawlResults;
import seo.spider.ui.UIStateCoordinator;

/**
 * The Google Search Console configuration: connect a new or stored account, disconnect, rename; the site
 * and the date range a crawl asks for, saved with the account. Changes apply at once.
 */
public class GSCConfigUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final SearchConsoleService mService;
	private final JComboBox<String> mSites = new JComboBox<String>();
	/** Made once, so that its date pickers have their size when the dialog is packed after a connect. */
	private final DateRangePanel mDates;
	private boolean mFilling;

	public GSCConfigUI(SearchConsoleService service, SpiderConfig config, CrawlResults results, UIStateCoordinator uiState,
			GoogleClientSecrets credentials)
	{
		super(new BorderLayout());
		mService = service;
		mSites.setName("sites");
		mSites.addActionListener(e -> save(c -> c.setSiteUrl((String) mSites.getSelectedItem())));
		JPanel site = new JPanel();
		site.add(new JLabel("Site:"));
		site.add(mSites);
		GSCAccountConfig dates = new GSCAccountConfig();
		mDates = new DateRangePanel(dates.getStartDate(), dates.getEndDate(), d -> save(c -> c.setStartDate(d)), d -> save(c -> c.setEndDate(d)));
		JPanel center = new JPanel(new BorderLayout());
		center.add(site, BorderLayout.NORTH);
		center.add(mDates, BorderLayout.CENTER);
		add(new GoogleConnectPanel(service, uiState, credentials != null, this::fill), BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
	}

	/** Lists the connected account's sites and shows its date range. */
	private void fill()
	{
		mFilling = true;
		mSites.removeAllItems();
		if (mService.isConnected())
		{
			GSCAccountConfig config = mService.getAccountConfig();
			for (WmxSite site : mService.getSites())
			{
				mSites.addItem(site.getSiteUrl());
			}
			mSites.setSelectedItem(config.getSiteUrl());
			mDates.setRange(config.getStartDate(), config.getEndDate());
		}
		mSites.setEnabled(mService.isConnected());
		mDates.setVisible(mService.isConnected());
		mFilling = false;
	}

	private void save(java.util.function.Consumer<GSCAccountConfig> change)
	{
		if (mFilling || !mService.isConnected())
		{
			return;
		}
		GSCAccountConfig config = mService.getAccountConfig();
		change.accept(config);
		mService.getAccountManager().saveAccount(mService.getAccountName(), config);
	}
}
