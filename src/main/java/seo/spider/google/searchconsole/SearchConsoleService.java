/*
 * Fetches the Search Console figures of every page of a site for a connected account and hands
 * them to a listener in pages. connect signs in, reads the site list and, for a new account, picks
 * a free "Account n" name and saves a config with the first site; requestAllData then captures the
 * client, listener and account config and queues run on one daemon thread. run pages through the
 * query ROW_LIMIT rows at a time, calling onResults per page and then onComplete or onError. The
 * volatile flags and the gate's generation let requestData, cancelRequests and isComplete see how
 * the latest request ended; without a client and a listener a request does nothing.
 */
package seo.spider.google.searchconsole;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.webmasters.Webmasters;
import com.google.api.services.webmasters.WebmastersScopes;
import com.google.api.services.webmasters.model.ApiDataRow;
import com.google.api.services.webmasters.model.SearchAnalyticsQueryRequest;
import com.google.api.services.webmasters.model.SearchAnalyticsQueryResponse;
import com.google.api.services.webmasters.model.SitesListResponse;
import com.google.api.services.webmasters.model.WmxSite;

import lombok.SneakyThrows;
import seo.spider.google.service.AccountManager;
import seo.spider.google.service.GoogleApiService;
import seo.spider.google.service.GoogleEndpoints;
import seo.spider.google.service.OAuthHelper;
import seo.spider.google.service.QuotaUser;
import seo.spider.google.service.RequestGate;

/**
 * Search Console: connects one account at a time (signed in with the read-only scope), lists its sites and
 * asks for the clicks, impressions, CTR and position of every page of the chosen site over the account's date
 * range, paged, on a thread of its own.
 */
public class SearchConsoleService implements GoogleApiService
{
	private static final Logger logger = LogManager.getLogger(SearchConsoleService.class.getName());
	static final String SCOPE = WebmastersScopes.WEBMASTERS_READONLY;
	/** Rows asked for per page of a query. */
	static final int ROW_LIMIT = 5000;

	private final AccountManager mAccounts = new AccountManager("searchconsole");
	private final RequestGate mGate = new RequestGate();
	/**
	 * One thread, so queued runs execute one after another in the order they were submitted; as a
	 * daemon it does not keep the JVM alive.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "GSC requests");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * These four fields are written on caller threads and read on the request thread, hence
	 * volatile.
	 */
	private volatile Webmasters mClient;
	private volatile GSCRequestListener mListener;
	private volatile boolean mRunning;
	private volatile boolean mDone;
	private String mAccountName = "";
	private List<WmxSite> mSites = Collections.emptyList();

	public void setRequestListener(GSCRequestListener listener)
	{
		mListener = listener;
	}

	/**
	 * Signs in (a new account when the id is null, named "Account n") and reads the account's sites; a new
	 * account is saved with its first site chosen.
	 */
	@Override
	@SneakyThrows
	public void connect(String accountId)
	{
		logger.info("Connecting to " + (accountId == null ? "a new Search Console account" : "Search Console account " + accountId));
		try
		{
			NetHttpTransport transport = GoogleNetHttpTransport.newTrustedTransport();
			// For a null id the data store is a freshly emptied folder, so the sign-in starts
			// without any stored credential.
			Credential credential = new OAuthHelper(transport, OAuthHelper.CLIENT_SECRETS, SCOPE).authorize(mAccounts.getDataStoreDir(accountId));
			Webmasters client = new Webmasters.Builder(transport, JacksonFactory.getDefaultInstance(), credential)
					.setApplicationName("ExampleCo.SiteCrawler")
					.setRootUrl(GoogleEndpoints.rootUrl(Webmasters.DEFAULT_ROOT_URL))
					.build();
			SitesListResponse sites = client.sites().list().setQuotaUser(QuotaUser.ID).execute();
			// A list with no site entry yields null, so it becomes an empty list for getSites and
			// the first-site check below.
			mSites = sites.getSiteEntry() == null ? Collections.<WmxSite>emptyList() : sites.getSiteEntry();
			if (accountId == null)
			{
				List<String> names = mAccounts.getAccountNames();
				// Starts at count plus one and steps past taken names: with "Account 2" and
				// "Account 3" stored, 3 is taken, so the name is "Account 4".
				int number = names.size() + 1;
				while (names.contains("Account " + number))
				{
					number++;
				}
				mAccountName = "Account " + number;
				GSCAccountConfig config = new GSCAccountConfig();
				// With no sites the saved site URL stays empty.
				if (!mSites.isEmpty())
				{
					config.setSiteUrl(mSites.get(0).getSiteUrl());
				}
				mAccounts.saveAccount(mAccountName, config);
			}
			else
			{
				mAccountName = accountId;
			}
			// Set last, so isConnected turns true only after every step above succeeded.
			mClient = client;
			logger.info("Connected to Search Console account " + mAccountName);
		}
		catch (Exception e)
		{
			logger.warn("Failed to connect " + e, e);
			// Clears the client and cancels requests so a failed connect leaves the service
			// disconnected; @SneakyThrows lets the checked exception be rethrown undeclared.
			disconnect();
			throw e;
		}
	}

	@Override
	public void disconnect()
	{
		logger.info("Disconnecting from Search Console");
		cancelRequests();
		mClient = null;
	}

	@Override
	public boolean isConnected()
	{
		return mClient != null;
	}

	@Override
	public String getAccountName()
	{
		return mAccountName;
	}

	@Override
	public void renameAccount(String oldAccountName, String newAccountName)
	{
		// The in-memory name changes even when the folder rename fails, which is only logged.
		mAccountName = newAccountName;
		mAccounts.renameAccount(oldAccountName, newAccountName);
	}

	@Override
	public AccountManager getAccountManager()
	{
		return mAccounts;
	}

	/** The connected account's configuration, or a default one. */
	public GSCAccountConfig getAccountConfig()
	{
		// The stored object is cast, so it must have been saved as a GSCAccountConfig.
		Object config = isConnected() ? mAccounts.getAccountConfig(mAccountName) : null;
		return config == null ? new GSCAccountConfig() : (GSCAccountConfig) config;
	}

	/** The sites of the connected account. */
	public List<WmxSite> getSites()
	{
		return mSites;
	}

	/**
	 * Requests the data unless the last request finished. Search Console answers every column at once, so
	 * the columns are those of {@link GSCResults#COLUMNS}.
	 */
	@Override
	public void requestData(List headers)
	{
		// mDone is set only when a run completes and cleared by each new request, so this
		// re-requests after a cancel or error but not after a finished run.
		if (!mDone)
		{
			requestAllData(headers);
		}
	}

	@Override
	public synchronized void requestAllData(List headers)
	{
		// Read once so the queued run keeps this client and listener even if disconnect or
		// setRequestListener changes the fields later.
		Webmasters client = mClient;
		GSCRequestListener listener = mListener;
		if (client == null || listener == null)
		{
			return;
		}
		// Read now, on the caller's thread; later edits to the account config do not reach this
		// run.
		GSCAccountConfig config = getAccountConfig();
		long generation = mGate.open();
		mRunning = true;
		mDone = false;
		mExecutor.execute(() -> run(generation, client, config, listener));
	}

	@Override
	public synchronized void cancelRequests()
	{
		// Synchronized like run's final blocks, so a finishing run checks isCurrent either before
		// or after this cancel, never in between.
		mGate.cancel();
		mRunning = false;
	}

	@Override
	public void pauseRequests()
	{
		mGate.pause();
	}

	@Override
	public void resumeRequests()
	{
		mGate.resume();
	}

	@Override
	public boolean isComplete()
	{
		return !mRunning;
	}

	@Override
	public String getServiceName()
	{
		return "Google Search Console";
	}

	private void run(long generation, Webmasters client, GSCAccountConfig config, GSCRequestListener listener)
	{
		try
		{
			// Counts rows already delivered: pages of 5000, 5000 and 1200 rows use start rows 0,
			// 5000 and 10000, and the loop stops after the 1200-row page because it is short.
			int startRow = 0;
			while (mGate.await(generation))
			{
				SearchAnalyticsQueryRequest query = new SearchAnalyticsQueryRequest()
						.setStartDate(config.getStartDate().toString())
						.setEndDate(config.getEndDate().toString())
						.setDimensions(Collections.singletonList("page"))
						.setRowLimit(ROW_LIMIT)
						.setStartRow(startRow);
				SearchAnalyticsQueryResponse response = client.searchanalytics().query(config.getSiteUrl(), query)
						.setQuotaUser(QuotaUser.ID).execute();
				List<ApiDataRow> rows = response.getRows();
				// The generation is checked again after the blocking call, so a page that arrives
				// once the request is no longer current is dropped.
				if (rows == null || rows.isEmpty() || !mGate.isCurrent(generation))
				{
					break;
				}
				GSCResults page = new GSCResults();
				for (ApiDataRow row : rows)
				{
					// The only dimension is page, so the first key is the URL; clicks and
					// impressions come as doubles and are rounded.
					page.put(row.getKeys().get(0), new GSCUrlResult(Math.round(row.getClicks()), Math.round(row.getImpressions()),
							row.getCtr(), row.getPosition()));
				}
				listener.onResults(page);
				startRow += rows.size();
				if (rows.size() < ROW_LIMIT)
				{
					break;
				}
			}
			synchronized (this)
			{
				if (!mGate.isCurrent(generation))
				{
					return;
				}
				mRunning = false;
				mDone = true;
			}
			listener.onComplete();
		}
		catch (InterruptedException e)
		{
			// Keeps the interrupt flag; no listener callback is made and the flags stay as they
			// are.
			Thread.currentThread().interrupt();
		}
		catch (Exception e)
		{
			logger.warn("Search Console request failed " + e, e);
			synchronized (this)
			{
				if (!mGate.isCurrent(generation))
				{
					return;
				}
				mRunning = false;
			}
			listener.onError(e);
		}
	}
}
