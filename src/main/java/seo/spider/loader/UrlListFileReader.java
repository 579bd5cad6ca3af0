/*
 * Reads URLs from a file with a format reader chosen by file name ending: .xml as a sitemap, .xls,
 * .xlsx, .txt, and anything else as a CSV grid. The reader is created on first use and kept in a
 * field, so successive readNextUrl calls continue through the same file. close releases the open
 * reader and clears every field, so a later read starts the file again. Each raw string goes
 * through UrlEncoder with the configured crawler mode, and strings it rejects as malformed are
 * skipped. readAll repeats this until the reader returns null.
 */
package seo.spider.loader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.url.UrlEncoder;

import uk.co.mivotor.utils.gridfilereader.CSVGridFileReader;

public class UrlListFileReader
{
	private static final Logger logger = LogManager.getLogger(UrlListFileReader.class.getName());
			
	private final File mFile;
	private final UrlListReaderConfig mConfig;
	/**
	 * Between resets, only the field for this file's ending is set.
	 */
	private SiteMapStringReader mSiteMapReader;
	private XlsStringReader mXlsReader;
	private XlsxStringReader mXlsxReader;
	private TxtStringReader mTxtReader;
	private GridStringReader mCsvReader;
	
	public UrlListFileReader(File file, UrlListReaderConfig config)
	{
		mFile = file;
		mConfig = config;
		resetReaders();
	}
	
	public List<String> readAll()
	{
		logger.info("Loading file '" + mFile.toString() + "' config: " + mConfig.toString());
		List<String> result = new ArrayList<String>();
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		
		String url = null;
		try
		{
			// Any exception ends the loop, including checked ones that readCsv and the spreadsheet
			// readers throw undeclared; URLs gathered so far are still returned.
			while(null != (url = readNextUrl()))
			{
				result.add(url);
			}
		}
		catch(Exception e)
		{
			logger.warn("File reading failed " + e.getMessage(), e);
		}
	
		StopWatchResult time = stopWatch.getResult();
		
		logger.info("Loaded file, found " + result.size() + " urls, load time " + time.toString());
		
		return result;
	}
	
	public String readNextUrl()
	{
		String url = null;
		// Loops past malformed entries, so null is returned only when the format reader runs out.
		while(null != (url = readByExtension()))
		{
			try
			{
				url = UrlEncoder.encode(url, mConfig.getCrawlerMode());
				break;
			}
			catch(MalformedURLException e)
			{
				logger.debug("Failed to add url " + url + " from file " + mFile.toString());
			}
		}
		
		return url;
	}
	
	/**
	 * Only the first non-null reader is closed; the .xls reader has no close method here and
	 * closes its streams itself after reading.
	 */
	public void close()
	{
		if(null != mSiteMapReader)
		{
			closeSiteMap();
		}
		else if(null != mTxtReader)
		{
			closeTxt();
		}
		else if(null != mXlsxReader)
		{
			mXlsxReader.close();
		}
		else if(null != mCsvReader)
		{
			mCsvReader.close();
		}
			
		// Clearing the fields makes the next readNextUrl reopen the file from the start.
		resetReaders();
	}
	
	private String readByExtension()
	{
		String url = null;
		String fileName = mFile.toString();
		
		// The endings are case-sensitive, so "LIST.TXT" is read as CSV. ".xls" does not match
		// ".xlsx" because endsWith compares the whole ending.
		if(fileName.endsWith(".xml"))
		{
			url = readSiteMap();
		}
		else if(fileName.endsWith(".xls"))
		{
			url = readXls();
		}
		else if(fileName.endsWith(".xlsx"))
		{
			url = readXlsx();
		}
		else if(fileName.endsWith(".txt"))
		{
			url = readTxt();
		}
		else
		{
			// default to grid
			url = readCsv();
		}
		
		return url;
	}
	
	private String readSiteMap()
	{
		if(null == mSiteMapReader)
		{
			mSiteMapReader = new SiteMapStringReader(mFile);
		}
		
		return mSiteMapReader.nextString();
	}
	
	private String readXls()
	{
		if(null == mXlsReader)
		{
			mXlsReader = new XlsStringReader(mFile);
		}
		
		return mXlsReader.nextString();		
	}
	
	private String readXlsx()
	{
		if(null == mXlsxReader)
		{
			mXlsxReader = new XlsxStringReader(mFile);
		}
		
		return mXlsxReader.nextString();		
	}
	
	private String readTxt()
	{
		if(null == mTxtReader)
		{
			mTxtReader = new TxtStringReader(mFile);
		}
			
		return mTxtReader.nextString();		
	}
	
	/**
	 * Lets CSVGridFileReader's checked exceptions escape undeclared; readAll catches them.
	 */
	@SneakyThrows
	private String readCsv()
	{
		if(null == mCsvReader)
		{
			char separatorChar = ',';
			// UTF-16LE files are read as tab-separated; every other encoding uses commas.
			if("UTF-16LE".equals(mConfig.getEncoding()))
			{
				separatorChar = '\t';
			}
			
			mCsvReader = new GridStringReader(new CSVGridFileReader(mFile, mConfig.getEncoding(), separatorChar));
		}
		
		return mCsvReader.nextString();		
	}
	
	private void resetReaders()
	{
		mSiteMapReader = null;
		mXlsReader = null;
		mXlsxReader = null;
		mTxtReader = null;
		mCsvReader = null;		
	}
	
	private void closeSiteMap()
	{
		try
		{
			mSiteMapReader.close();
		}
		catch(XMLStreamException e)
		{
			logger.warn("Failed to close site map file " + e, e);
		}
	}
	
	private void closeTxt()
	{
		try
		{
			mTxtReader.close();
		}
		catch(IOException e)
		{
			logger.warn("Failed to close txt file " + e, e);
		}
	}
}
