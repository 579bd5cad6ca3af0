package seo.spider.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;

public class SitemapUnzipper
{
	/**
	 * Checked I/O exceptions escape unchecked. The caller owns the temp file and must delete it.
	 */
	@SneakyThrows
	public static File gunzipToTempFile(File file)
	{
		File temp = File.createTempFile("unzipped-sitemap-", ".xml");
		
		InputStream in = new GZIPInputStream(new FileInputStream(file));
		
		FileUtils.copyInputStreamToFile(in, temp);
		
		return temp;
	}
}
