package seo.spider.http;

import seo.spider.spider.HeaderMap;

/**
 * The answer to a {@link FetchRequest}: blocked by robots.txt, allowed, or the HTTP response
 * (status code 0 when no response came, with the connection error as the reason).
 */
public class FetchResponse
{
	/** The start of the reason of a URL blocked by robots.txt; the blocking rule follows. */
	public static final String BLOCKED_BY_ROBOTS_TXT = "Blocked by robots.txt";

	private final String mUrl;
	private final boolean mBlocked;
	private final String mReason;
	private final int mStatusCode;
	private final String mStatusMessage;
	private final HeaderMap mHeaders;
	private final byte[] mContent;
	private final long mResponseTime;

	FetchResponse(String url, boolean blocked, String reason, int statusCode, String statusMessage, HeaderMap headers,
			byte[] content, long responseTime)
	{
		mUrl = url;
		mBlocked = blocked;
		mReason = reason;
		mStatusCode = statusCode;
		mStatusMessage = statusMessage;
		mHeaders = headers;
		mContent = content;
		mResponseTime = responseTime;
	}

	/** A response without an HTTP exchange: blocked by robots.txt, allowed, or failed with reason. */
	static FetchResponse withoutResponse(String url, boolean blocked, String reason, long responseTime)
	{
		return new FetchResponse(url, blocked, reason, 0, "", new HeaderMap(), new byte[0], responseTime);
	}

	public String getUrl()
	{
		return mUrl;
	}

	public boolean isBlocked()
	{
		return mBlocked;
	}

	/** The robots.txt rule that blocked the URL, or the connection error; empty otherwise. */
	public String getReason()
	{
		return mReason;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}

	public String getStatusMessage()
	{
		return mStatusMessage;
	}

	public HeaderMap getHeaders()
	{
		return mHeaders;
	}

	/** The body, already gunzipped when the server sent it gzip-encoded. */
	public byte[] getContent()
	{
		return mContent;
	}

	/** Milliseconds from sending the request to having the whole body. */
	public long getResponseTime()
	{
		return mResponseTime;
	}
}
