package seo.spider.google.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.systeminfo.ProjectProperties;

/**
 * The accounts connected to one Google service, each in its own folder under the data directory
 * (google/&lt;service key&gt;/&lt;account name&gt;): the folder is the credential's data store and also holds
 * the account's configuration. A new account signs in into a folder of its own until it is saved under its
 * name.
 */
public class AccountManager
{
	private static final Logger logger = LogManager.getLogger(AccountManager.class.getName());
	private static final String NEW_ACCOUNT_DIR = ".new";
	private static final String CONFIG_FILE = "account.ser";

	private final File mDir;

	public AccountManager(String key)
	{
		mDir = new File(new File(new ProjectProperties().getDataDir(), "google"), key);
	}

	/**
	 * The credential folder of the stored account, or for null an emptied folder for a new sign-in. The
	 * folder of an earlier new sign-in is dropped either way, so that saving a stored account copies no other
	 * account's credential into it.
	 */
	public File getDataStoreDir(String accountId)
	{
		File dir = new File(mDir, accountId == null ? NEW_ACCOUNT_DIR : accountId);
		FileUtils.deleteQuietly(new File(mDir, NEW_ACCOUNT_DIR));
		dir.mkdirs();
		return dir;
	}

	/**
	 * Stores the account's configuration; a new account's credential is copied to a folder of the account's
	 * name, replacing an account stored under that name before (the signed-in client keeps using the new
	 * account's folder until the next sign-in of a new account).
	 */
	public void saveAccount(String accountName, Object accountConfig)
	{
		File dir = new File(mDir, accountName);
		File fresh = new File(mDir, NEW_ACCOUNT_DIR);
		if (fresh.isDirectory())
		{
			FileUtils.deleteQuietly(dir);
		}
		dir.mkdirs();
		try
		{
			if (fresh.isDirectory())
			{
				FileUtils.copyDirectory(fresh, dir);
			}
			Files.write(new File(dir, CONFIG_FILE).toPath(), SerializationUtils.serialize((java.io.Serializable) accountConfig));
		}
		catch (IOException e)
		{
			logger.warn("Unable to save account " + accountName + " " + e, e);
		}
	}

	public void renameAccount(String oldAccountName, String newAccountName)
	{
		if (!new File(mDir, oldAccountName).renameTo(new File(mDir, newAccountName)))
		{
			logger.warn("Unable to rename account " + oldAccountName + " to " + newAccountName);
		}
	}

	/** The stored configuration of the account, or null when there is none. */
	public Object getAccountConfig(String accountName)
	{
		File file = new File(new File(mDir, accountName), CONFIG_FILE);
		try
		{
			return file.isFile() ? SerializationUtils.deserialize(Files.readAllBytes(file.toPath())) : null;
		}
		catch (IOException | RuntimeException e)
		{
			logger.warn("Unable to read account " + accountName + " " + e, e);
			return null;
		}
	}

	/** The names of the stored accounts, sorted. */
	public List<String> getAccountNames()
	{
		List<String> names = new ArrayList<String>();
		File[] dirs = mDir.listFiles(f -> f.isDirectory() && new File(f, CONFIG_FILE).isFile());
		if (dirs != null)
		{
			Arrays.sort(dirs);
			for (File dir : dirs)
			{
				names.add(dir.getName());
			}
		}
		return names;
	}
}
