/*
 * Splits a block of text into lines and keeps each line that UrlEncoder accepts for the given
 * crawler mode, in encoded form. The Scanner is created on the first line read. readAll closes it
 * and clears the field at the end, so each readAll call scans the text from the start again.
 */
package seo.spider.loader;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.url.UrlEncoder;

public class UrlListStringReader
{
	private static final Logger logger = LogManager.getLogger(UrlListStringReader.class.getName());
	private final String mText;
	private final CrawlerMode mCrawlerMode;
	/**
	 * Null between readAll calls; readNextLine creates it on demand.
	 */
	private Scanner mScanner;

	public UrlListStringReader(String text, CrawlerMode crawlerMode)
	{
		mText = text;
		mCrawlerMode = crawlerMode;
		mScanner = null;
	}

	public List<String> readAll()
	{
		logger.info("Loading url list from a string");
		List<String> result = new ArrayList<String>();
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		String url = null;
		// Lines rejected as malformed are skipped inside readNextUrl; the loop ends after the last
		// line.
		while (null != (url = readNextUrl()))
		{
			result.add(url);
		}

		StopWatchResult time = stopWatch.getResult();

		logger.info("Loaded file, found " + result.size() + " urls, load time " + time.toString());

		// Never null here, because readNextUrl calls readNextLine at least once, which creates the
		// scanner.
		mScanner.close();
		mScanner = null;

		return result;
	}

	private String readNextUrl()
	{
		String url = null;
		while (null != (url = readNextLine()))
		{
			try
			{
				url = UrlEncoder.encode(url, mCrawlerMode);
				break;
			}
			catch (MalformedURLException e)
			{
				logger.debug("Failed to add url " + url + " from users input");
			}
		}

		return url;
	}

	private String readNextLine()
	{
		if (null == mScanner)
		{
			mScanner = new Scanner(mText);
		}

		String result = null;
		// Empty text has no lines, so readAll returns an empty list.
		if (mScanner.hasNextLine())
		{
			result = mScanner.nextLine();
		}

		return result;
	}
}
