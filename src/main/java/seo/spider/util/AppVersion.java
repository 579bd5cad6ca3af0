/*
 * Supplies the app name and version strings used for titles and the user agent. The version comes
 * from project properties loaded once, when the class loads.
 */
package seo.spider.util;

import org.apache.commons.lang3.text.WordUtils;

import uk.co.mivotor.utils.systeminfo.ProjectProperties;

public class AppVersion
{
	private static ProjectProperties projectProperties;

	static
	{
		projectProperties = new ProjectProperties();
	}

	public static String getAppName()
	{
		return "Bright Heron SEO Spider";
	}

	private static String formatQualifier(String qualifier)
	{
		// Hyphens become spaces and each word is capitalised, so "release-candidate" becomes
		// "Release Candidate".
		return WordUtils.capitalizeFully(qualifier.replaceAll("-", " "));
	}

	public static String getFullVersion()
	{
		StringBuilder result = new StringBuilder();
		result.append(getVersion());
		
		String qualifier = projectProperties.getQualifier();
		
		// An empty qualifier leaves the bare version. Otherwise it follows a space, so version 1.0
		// with qualifier rc-1 gives "1.0 Rc 1".
		if(!qualifier.isEmpty())
		{
			result.append(" ");
			result.append(formatQualifier(qualifier));
		}
		
		return result.toString();
	}

	public static String getVersion()
	{
		return projectProperties.getVersion();
	}

	public static String getTitleWithVersion()
	{
		return getAppName() + " " + getFullVersion();
	}

	public static String getUserAgent()
	{
		return getAppName() + "/" + getFullVersion();
	}
}
