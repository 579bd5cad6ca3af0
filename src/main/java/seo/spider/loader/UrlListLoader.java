package seo.spider.loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.util.SitemapUnzipper;

/**
 * Loads a URL list from a file, a sitemap or a sitemap index, each load on its own background
 * thread. The callback gets onStart first, as the notice that reading has started, then onUrl for
 * each URL not already in the list, and last onCount with the size of the list. A load that fails
 * ends with onError instead of onCount; URLs read before the failure stay in the list. In a sitemap
 * index a sitemap that fails is reported with onError and the others are still read.
 */
public class UrlListLoader
{
	private static final Logger logger = LogManager.getLogger(UrlListLoader.class.getName());

	private final UrlListCallback mCallback;
	final SpiderConfig mConfig;
	private final UrlSet mUrls;

	public UrlListLoader(UrlListCallback callback, SpiderConfig config)
	{
		mCallback = callback;
		mConfig = config;
		mUrls = new UrlSet();
	}

	public void clear()
	{
		mUrls.clear();
	}

	public List<String> getUrls()
	{
		return mUrls.getUrls();
	}

	public void setUrls(List urls)
	{
		mUrls.setUrls(urls);
	}

	public void loadFile(final File file, final UrlListReaderConfig readerConfig)
	{
		start("file " + file.getName(), () -> readUrls(file, readerConfig, this::add));
	}

	public void loadSitemap(final URL url)
	{
		start("sitemap " + url, () -> readSitemap(url, this::add));
	}

	public void loadSitemapIndex(final URL url)
	{
		start("sitemap index " + url, () -> readSitemapIndex(url));
	}

	void start(final String source, final Load load)
	{
		Thread thread = new Thread(() ->
		{
			logger.info("Loading url list from " + source);
			mCallback.onStart();
			try
			{
				load.run();
				mCallback.onCount(mUrls.size());
			}
			catch(Exception e)
			{
				logger.warn("Failed to load url list from " + source + " " + e, e);
				mCallback.onError("Failed to read " + source + ": " + describe(e));
			}
		}, "UrlListLoader");
		thread.setDaemon(true);
		thread.start();
	}

	void add(String url)
	{
		if(mUrls.add(url))
		{
			mCallback.onUrl(url);
		}
	}

	private void readSitemapIndex(URL url) throws IOException
	{
		List<String> sitemaps = new ArrayList<String>();
		readSitemap(url, sitemaps::add);

		for(String sitemap : sitemaps)
		{
			try
			{
				readSitemap(new URL(sitemap), this::add);
			}
			catch(Exception e)
			{
				logger.warn("Failed to load sitemap " + sitemap + " " + e, e);
				mCallback.onError("Failed to read sitemap " + sitemap + ": " + describe(e));
			}
		}
	}

	/**
	 * Downloads the sitemap to a temporary file, gunzipped when the URL path ends in .gz, and
	 * reads its <loc> entries.
	 */
	private void readSitemap(URL url, Consumer<String> target) throws IOException
	{
		File download = download(url);
		File xml = download;
		try
		{
			if(url.getPath().endsWith(".gz"))
			{
				xml = SitemapUnzipper.gunzipToTempFile(download);
			}
			readUrls(xml, new UrlListReaderConfig("UTF-8", mConfig.getCrawlConfig().getCrawlerMode()), target);
		}
		finally
		{
			FileUtils.deleteQuietly(download);
			FileUtils.deleteQuietly(xml);
		}
	}

	private File download(URL url) throws IOException
	{
		logger.info("Downloading " + url);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("User-Agent", mConfig.getSettings().mUserAgentConfig.getUserAgent());
		int timeout = mConfig.getCrawlConfig().getResponseTimeoutSecs() * 1000;
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		try
		{
			int code = connection.getResponseCode();
			if(HttpURLConnection.HTTP_OK != code)
			{
				throw new IOException("HTTP response " + code);
			}

			File temp = File.createTempFile("sitemap-", url.getPath().endsWith(".gz") ? ".gz" : ".xml");
			try(InputStream in = connection.getInputStream())
			{
				FileUtils.copyInputStreamToFile(in, temp);
			}
			catch(IOException e)
			{
				FileUtils.deleteQuietly(temp);
				throw e;
			}
			return temp;
		}
		finally
		{
			connection.disconnect();
		}
	}

	/**
	 * Passes on each URL the file reader accepts. Failures, including the ones the readers throw
	 * unchecked, reach the caller.
	 */
	private void readUrls(File file, UrlListReaderConfig readerConfig, Consumer<String> target)
	{
		UrlListFileReader reader = new UrlListFileReader(file, readerConfig);
		try
		{
			String url = null;
			while(null != (url = reader.readNextUrl()))
			{
				target.accept(url);
			}
		}
		finally
		{
			reader.close();
		}
	}

	private static String describe(Exception e)
	{
		return StringUtils.defaultIfEmpty(e.getMessage(), e.toString());
	}

	interface Load
	{
		void run() throws Exception;
	}
}
