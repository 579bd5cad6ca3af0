/*
 * Wraps the file in a buffered UTF-8 reader and returns one line per nextString call. IOExceptions
 * are rethrown unchecked through Lombok.sneakyThrow, so callers need no throws clause.
 */
package seo.spider.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import lombok.Lombok;

/**
 * Returns a UTF-8 text file line by line. The file is opened on construction.
 */
public class TxtStringReader
{
	private final BufferedReader mReader;

	public TxtStringReader(File file)
	{
		try
		{
			mReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		}
		catch(IOException e)
		{
			throw Lombok.sneakyThrow(e);
		}
	}

	public String nextString()
	{
		try
		{
			// readLine drops the line terminator and returns null at the end of the file.
			return mReader.readLine();
		}
		catch(IOException e)
		{
			throw Lombok.sneakyThrow(e);
		}
	}

	public void close() throws IOException
	{
		mReader.close();
	}
}
