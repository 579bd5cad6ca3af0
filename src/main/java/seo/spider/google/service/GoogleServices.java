package seo.spider.google.service;

import java.util.List;
import java.util.concurrent.Executor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;

import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.GSCResults;
import seo.spider.google.searchconsole.SearchConsoleService;
import seo.spider.googleanalytics.GAColumnHeaders;
import seo.spider.googleanalytics.GoogleAnalyticsService;
import seo.spider.results.CrawlResults;
import seo.spider.spider.SpiderObserver;

/**
 * The Google services (Analytics, Search Console) that add data to a crawl. The crawl engine tells it when
 * a crawl starts, resumes or stops and asks it for a session per crawl; when a crawl starts, each connected
 * service is asked for its data in the background and the session puts the answers into the crawl's results.
 */
public class GoogleServices
{
	private static final Logger logger = LogManager.getLogger(GoogleServices.class.getName());

	private final SpiderConfig mConfig;
	private final GoogleAnalyticsService mAnalytics;
	private final SearchConsoleService mSearchConsole = new SearchConsoleService();
	private volatile GoogleServiceSession mSession;

	/** Services with a configuration of their own (default Analytics metrics and dates). */
	public GoogleServices()
	{
		this(new SpiderConfig());
	}

	/** Services whose Analytics metrics and dates are those of the configuration the dialogs edit. */
	public GoogleServices(SpiderConfig config)
	{
		mConfig = config;
		mAnalytics = new GoogleAnalyticsService(config);
	}

	public GoogleAnalyticsService getAnalyticsService()
	{
		return mAnalytics;
	}

	public SearchConsoleService getSearchConsoleService()
	{
		return mSearchConsole;
	}

	/** The program's client id and secret for the sign-in, or null when they cannot be read. */
	public GoogleClientSecrets getCredentials()
	{
		try
		{
			return OAuthHelper.loadClientSecrets(OAuthHelper.CLIENT_SECRETS);
		}
		catch (Exception e)
		{
			logger.warn("No client secrets " + e);
			return null;
		}
	}

	/** Creates the session for one crawl; the services' answers go to the given results through the executor. */
	public GoogleServiceSession createSession(Executor executor, SpiderObserver observer, CrawlResults results)
	{
		GoogleServiceSession session = new GoogleServiceSession(executor, observer, results);
		mAnalytics.setRequestListener(session);
		mSearchConsole.setRequestListener(session.getSearchConsoleListener());
		mSession = session;
		logger.info("Google services session created");
		return session;
	}

	/** Requests all the data of the connected services for the new crawl. */
	public void onCrawlStarted(List siteUrls)
	{
		logger.info("Crawl started for " + siteUrls);
		GoogleServiceSession session = mSession;
		if (session == null)
		{
			return;
		}
		session.setSiteUrls(siteUrls);
		if (mAnalytics.isConnected())
		{
			GAColumnHeaders headers = mConfig.getAnalyticsSettings().getHeaders();
			session.getResults().resetAnalytics(new GAColumnHeaders(headers));
			mAnalytics.requestAllData(headers.getHeaders());
		}
		if (mSearchConsole.isConnected())
		{
			session.getResults().resetSearchConsole();
			mSearchConsole.requestAllData(GSCResults.COLUMNS);
		}
	}

	/** Requests what the connected services have not delivered yet. */
	public void onCrawlResumed(List siteUrls)
	{
		logger.info("Crawl resumed for " + siteUrls);
		GoogleServiceSession session = mSession;
		if (session == null)
		{
			return;
		}
		session.setSiteUrls(siteUrls);
		if (mAnalytics.isConnected())
		{
			mAnalytics.requestData(mConfig.getAnalyticsSettings().getHeaders().getHeaders());
		}
		if (mSearchConsole.isConnected())
		{
			mSearchConsole.requestData(GSCResults.COLUMNS);
		}
	}

	public void onCrawlStopped()
	{
		logger.info("Crawl stopped");
		mAnalytics.cancelRequests();
		mSearchConsole.cancelRequests();
	}
}
