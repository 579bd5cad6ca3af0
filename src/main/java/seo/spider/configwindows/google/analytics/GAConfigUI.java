package seo.spider.configwindows.google.analytics;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.services.analytics.model.AccountSummary;
import com.google.api.services.analytics.model.ProfileSummary;
import com.google.api.services.analytics.model.Segment;
import com.google.api.services.analytics.model.WebPropertySummary;

import seo.spider.config.SpiderConfig;
import seo.spider.configwindows.google.DateRangePanel;
import seo.spider.configwindows.google.GoogleConnectPanel;
import seo.spider.googleanalytics.GAAccountConfig;
import seo.spider.googleanalytics.GAAnalyticsSettings;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaders;
import seo.spider.googleanalytics.GoogleAnalyticsService;
import seo.spider.googleanalytics.catalog.ColumnCatalog;
import seo.spider.results.CrawlResults;
import seo.spider.ui.UIStateCoordinator;

/**
 * The Google Analytics configuration: connect a new or stored account, disconnect, rename; the view
 * (account, property, view) and segment the connected account reports from, saved with the account; the
 * metrics and the date range a crawl asks for, kept in the configuration. Changes apply at once.
 */
public class GAConfigUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final GoogleAnalyticsService mService;
	private final GAAnalyticsSettings mSettings;
	private final JComboBox<ViewItem> mViews = new JComboBox<ViewItem>();
	private final JComboBox<SegmentItem> mSegments = new JComboBox<SegmentItem>();
	private final List<JCheckBox> mMetrics = new ArrayList<JCheckBox>();
	/** True while the combos are refilled, so that their events save nothing. */
	private boolean mFilling;

	public GAConfigUI(GoogleAnalyticsService service, SpiderConfig config, CrawlResults results, UIStateCoordinator uiState,
			GoogleClientSecrets credentials)
	{
		super(new BorderLayout());
		mService = service;
		mSettings = config.getAnalyticsSettings();
		mViews.setName("views");
		mSegments.setName("segments");

		JPanel view = new JPanel(new GridLayout(2, 2));
		view.setBorder(new TitledBorder("View"));
		view.add(new JLabel("Account › Property › View:"));
		view.add(mViews);
		view.add(new JLabel("Segment:"));
		view.add(mSegments);
		mViews.addActionListener(e -> saveAccountConfig());
		mSegments.addActionListener(e -> saveAccountConfig());

		JPanel metrics = new JPanel(new GridLayout(0, 3));
		metrics.setBorder(new TitledBorder("Metrics"));
		for (GAColumnHeader header : ColumnCatalog.getInstance().getSupportedHeaders())
		{
			JCheckBox box = new JCheckBox(header.getLabel(), isChosen(header));
			box.setName(header.getKey());
			box.addActionListener(e -> saveMetrics());
			mMetrics.add(box);
			metrics.add(box);
		}

		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.add(view);
		center.add(metrics);
		center.add(new DateRangePanel(mSettings.getStartDate(), mSettings.getEndDate(), mSettings::setStartDate, mSettings::setEndDate));
		add(new GoogleConnectPanel(service, uiState, credentials != null, this::fillViews), BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
	}

	private boolean isChosen(GAColumnHeader header)
	{
		for (GAColumnHeader chosen : mSettings.getHeaders().getHeaders())
		{
			if (chosen.getKey().equals(header.getKey()))
			{
				return true;
			}
		}
		return false;
	}

	/** The chosen metrics, in catalog order. */
	private void saveMetrics()
	{
		GAColumnHeaders headers = new GAColumnHeaders();
		List<GAColumnHeader> supported = ColumnCatalog.getInstance().getSupportedHeaders();
		for (int i = 0; i < supported.size(); i++)
		{
			if (mMetrics.get(i).isSelected())
			{
				headers.addHeader(GAColumnHeader.copyOf(supported.get(i)));
			}
		}
		mSettings.setHeaders(headers);
	}

	/** Lists the connected account's views and segments, the stored choice selected. */
	private void fillViews()
	{
		mFilling = true;
		mViews.removeAllItems();
		mSegments.removeAllItems();
		if (mService.isConnected() && mService.getAccountSummaries() != null)
		{
			GAAccountConfig account = mService.getAccountConfig();
			for (AccountSummary summary : nonNull(mService.getAccountSummaries().getItems()))
			{
				for (WebPropertySummary property : nonNull(summary.getWebProperties()))
				{
					for (ProfileSummary profile : nonNull(property.getProfiles()))
					{
						ViewItem item = new ViewItem(summary.getName(), property.getName(), profile);
						mViews.addItem(item);
						if (account != null && profile.getId().equals(account.getProfileId()))
						{
							mViews.setSelectedItem(item);
						}
					}
				}
			}
			if (mService.getSegments() != null)
			{
				for (Segment segment : nonNull(mService.getSegments().getItems()))
				{
					SegmentItem item = new SegmentItem(segment);
					mSegments.addItem(item);
					if (account != null && segment.getSegmentId().equals(account.getSegmentId()))
					{
						mSegments.setSelectedItem(item);
					}
				}
			}
		}
		mViews.setEnabled(mService.isConnected());
		mSegments.setEnabled(mService.isConnected());
		mFilling = false;
	}

	private void saveAccountConfig()
	{
		ViewItem view = (ViewItem) mViews.getSelectedItem();
		SegmentItem segment = (SegmentItem) mSegments.getSelectedItem();
		if (mFilling || !mService.isConnected() || view == null)
		{
			return;
		}
		GAAccountConfig account = mService.getAccountConfig();
		account.setAccount(view.account);
		account.setWebProperty(view.property);
		account.setProfile(view.profile.getName(), view.profile.getId());
		if (segment != null)
		{
			account.setSegment(segment.segment.getName(), segment.segment.getSegmentId());
		}
		mService.getAccountManager().saveAccount(mService.getAccountName(), account);
	}

	private static <T> List<T> nonNull(List<T> list)
	{
		return list == null ? new ArrayList<T>() : list;
	}

	/** A view with its account and property, as the combo shows it. */
	static final class ViewItem
	{
		final String account;
		final String property;
		final ProfileSummary profile;

		ViewItem(String account, String property, ProfileSummary profile)
		{
			this.account = account;
			this.property = property;
			this.profile = profile;
		}

		@Override
		public String toString()
		{
			return account + " › " + property + " › " + profile.getName();
		}
	}

	static final class SegmentItem
	{
		final Segment segment;

		SegmentItem(Segment segment)
		{
			this.segment = segment;
		}

		@Override
		public String toString()
		{
			return segment.getName();
		}
	}
}
