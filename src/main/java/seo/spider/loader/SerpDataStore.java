package seo.spider.loader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.gridfilereader.GridFileReader;
import uk.co.mivotor.utils.gridfilereader.GridFileReaderFactory;

/**
 * Holds the SerpEntry lines of an uploaded SERP file (.csv, .xls or .xlsx). The header row is the
 * first row with a "URL" or "Address" column; "Title" and "Description" (or "Meta Description")
 * columns are optional, and headings match case-insensitively. Rows above the header, such as a
 * report title, and rows without a URL are skipped.
 */
public class SerpDataStore
{
	private static final Logger logger = LogManager.getLogger(SerpDataStore.class.getName());

	private static final List<String> URL_HEADINGS = Arrays.asList("url", "address");
	private static final List<String> TITLE_HEADINGS = Arrays.asList("title");
	private static final List<String> DESCRIPTION_HEADINGS = Arrays.asList("description", "meta description");

	private final List<SerpEntry> mEntries = new ArrayList<SerpEntry>();

	public synchronized List<SerpEntry> getEntries()
	{
		return new ArrayList<SerpEntry>(mEntries);
	}

	public synchronized void clear()
	{
		mEntries.clear();
	}

	/**
	 * Replaces the entries with the file's on a background thread. The listener gets onStart, a
	 * message with each URL read, and onComplete with the number of entries. A file that cannot be
	 * read leaves no entries: the error comes as a message and the count is 0. The encoding is
	 * used for CSV only.
	 */
	public void load(final File file, final String encoding, final SerpLoadListener listener)
	{
		clear();
		Thread thread = new Thread(() ->
		{
			logger.info("Loading SERP file " + file + " encoding " + encoding);
			listener.onStart();
			try
			{
				read(file, encoding, listener);
			}
			catch(Exception e)
			{
				logger.warn("Failed to load SERP file " + file + " " + e, e);
				clear();
				listener.onMessage("Failed to read " + file.getName() + ": " + StringUtils.defaultIfEmpty(e.getMessage(), e.toString()));
			}
			listener.onComplete(getEntries().size());
		}, "SerpDataStore");
		thread.setDaemon(true);
		thread.start();
	}

	private void read(File file, String encoding, SerpLoadListener listener) throws Exception
	{
		GridFileReader reader = GridFileReaderFactory.create(file, encoding);
		if(null == reader)
		{
			throw new IOException("unknown file type");
		}

		try
		{
			int[] columns = null;
			String[] row = null;
			while(null != (row = reader.readNextRow()))
			{
				if(null == columns)
				{
					columns = findColumns(row);
				}
				else
				{
					String url = cell(row, columns[0]);
					if(!url.isEmpty())
					{
						add(new SerpEntry(url, cell(row, columns[1]), cell(row, columns[2])));
						listener.onMessage(url);
					}
				}
			}

			if(null == columns)
			{
				throw new IOException("no URL column heading found");
			}
		}
		finally
		{
			reader.close();
		}
	}

	private synchronized void add(SerpEntry entry)
	{
		mEntries.add(entry);
	}

	/**
	 * Returns the url, title and description column indexes (-1 when absent, the leftmost match
	 * wins), or null when the row has no URL heading.
	 */
	private static int[] findColumns(String[] row)
	{
		int[] columns = { -1, -1, -1 };
		for(int i = row.length - 1; i >= 0; i--)
		{
			String heading = StringUtils.trimToEmpty(row[i]).toLowerCase(Locale.ROOT);
			if(URL_HEADINGS.contains(heading))
			{
				columns[0] = i;
			}
			else if(TITLE_HEADINGS.contains(heading))
			{
				columns[1] = i;
			}
			else if(DESCRIPTION_HEADINGS.contains(heading))
			{
				columns[2] = i;
			}
		}

		return (-1 == columns[0]) ? null : columns;
	}

	private static String cell(String[] row, int column)
	{
		return (0 <= column && column < row.length) ? StringUtils.trimToEmpty(row[column]) : "";
	}
}
