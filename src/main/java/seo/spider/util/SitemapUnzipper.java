package seo.spider.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;

public class SitemapUnzipper
{
	/**
	 * Checked I/O exceptions escape unchecked, and the temp file is then deleted. Otherwise the
	 * caller owns the temp file and must delete it.
	 */
	@SneakyThrows
	public static File gunzipToTempFile(File file)
	{
		File temp = File.createTempFile("unzipped-sitemap-", ".xml");
		
		try(InputStream in = new FileInputStream(file))
		{
			FileUtils.copyInputStreamToFile(new GZIPInputStream(in), temp);
		}
		catch(IOException e)
		{
			FileUtils.deleteQuietly(temp);
			throw e;
		}
		
		return temp;
	}
}
