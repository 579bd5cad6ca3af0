package seo.spider.google.service;

import java.util.List;

/**
 * A Google API (Analytics, Search Console) that an account is connected to and whose data is requested for a
 * crawl, in the background.
 */
public interface GoogleApiService
{
	/** Connects to the stored account of that name, or signs in a new account when the name is null. */
	void connect(String accountId);

	void disconnect();

	boolean isConnected();

	String getAccountName();

	void renameAccount(String oldAccountName, String newAccountName);

	AccountManager getAccountManager();

	/** Requests the data not fetched yet for the columns. */
	void requestData(List headers);

	/** Requests all the data for the columns again. */
	void requestAllData(List headers);

	void cancelRequests();

	void pauseRequests();

	void resumeRequests();

	/** True when no request is running or waiting. */
	boolean isComplete();

	String getServiceName();
}
