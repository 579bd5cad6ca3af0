package uk.co.mivotor.utils.prefs;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.AbstractProperties;

/**
 * Factory that creates preferences objects for any given class.
 */
public class PreferencesFactory {

	private static final Logger logger = LogManager.getLogger(PreferencesFactory.class);

	private static String subDirName = "prefs";
	private static String filePath;

	/**
	 * prevent instantiation
	 */
	private PreferencesFactory() {
	}

	/**
	 * Set the base directory where all the preferences will be stored (in the
	 * prefs sub directory). This needs to be set before getPreferences is
	 * called.
	 * 
	 * @param baseDirPath
	 */
	public static void setFilePath(final String baseDirPath) {
		// filePath is assigned even if the directory can't be created. That error is only logged.
		filePath = baseDirPath + File.separator + subDirName;

		try {
			FileUtils.forceMkdir(new File(filePath));
		} catch (final IOException e) {
			logger.error("PreferencesFactory failed to create dir " + filePath, e);
		}
	}

	/**
	 * Creates a preferences object with the given filename for the given
	 * class. Returns the preferences object.
	 *
	 * @param requestor
	 * @param fileName
	 * @return the preferences object
	 */
	public static Preferences getPreferences(final Class<?> requestor, final String fileName) {
		// check file path is set
		assert filePath != null : "need to call setFilePath first";

		// A new properties object is built on every call. Two requests for the same file get
		// separate instances.
		final NonSavingProperties properties = new NonSavingProperties(filePath, fileName);
		properties.init();

		return new Preferences(properties, requestor, fileName);
	}

	/**
	 * Properties created with the NO_SAVE behaviour and no default values.
	 */
	final static class NonSavingProperties extends AbstractProperties {
		/**
		 * Creates empty Properties with no default values
		 */
		public NonSavingProperties(final String filePath, final String fileName) {
			super(filePath, fileName, PropertySetBehaviour.NO_SAVE);
		}

		@Override
		public final void init() {
			super.init();
		}

		/**
		 * Left empty, so these properties start with no default values.
		 */
		@Override
		protected final void initialiseDefaults() {
		}
	}
}
