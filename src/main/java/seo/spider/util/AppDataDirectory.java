/*
 * Builds the path of a hidden per-user folder: the home directory, a dot, then the app name with
 * its spaces removed. The constructor creates that folder.
 */
package seo.spider.util;

import uk.co.mivotor.utils.io.FileUtils;

public class AppDataDirectory
{
	public AppDataDirectory()
	{
		FileUtils.createDirectory(getDataDirectoryPath());
	}

	public final String getDataDirectoryPath()
	{
		String path = "." + AppVersion.getAppName().replaceAll(" ", "");

		return System.getProperty("user.home") + System.getProperty("file.separator") + path;
	}
}
