/*
 * Detects another running copy through a running.lck file in the given directory, which this class
 * creates and marks for deletion when the JVM exits.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class OneInstanceChecker
{

	private File lockFile;
	private final String directory;

	public OneInstanceChecker(final String directory)
	{
		this.directory = directory;
	}

	public boolean isOnlyInstance()
	{
		lockFile = new File(directory + File.separator + "running.lck");
		if (lockFile.exists())
		{
			return false;
		}

		try
		{
			FileUtils.forceMkdir(new File(directory));
			// Fails when another instance created the file first.
			if (!lockFile.createNewFile())
			{
				return false;
			}
			lockFile.deleteOnExit();
		}
		catch (final IOException e)
		{
			return false;
		}

		return true;
	}

	/**
	 * Uses the lockFile that isOnlyInstance sets, so isOnlyInstance must be called first.
	 */
	public void becomeOnlyInstance()
	{
		lockFile.deleteOnExit();
	}
}
