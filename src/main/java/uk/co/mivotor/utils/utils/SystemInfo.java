/*
 * Holds the logging status, project properties, licence status and licence file path given at
 * construction and hands them out through getters. Most getters delegate to ProjectProperties or
 * LoggingStatus, so they return whatever those objects hold when called. dump writes everything to
 * the log along with the JVM, operating system and memory figures, which it reads at the time of
 * the call.
 */
package uk.co.mivotor.utils.utils;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.dialogs.content.OpenSourceProject;
import uk.co.mivotor.utils.dialogs.content.OpenSourceProjects;
import uk.co.mivotor.utils.licencing.LicenceStatus;
import uk.co.mivotor.utils.logging.LoggingStatus;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

/**
 * What the application knows about itself at start-up: product, logs, licence and the machine it
 * runs on.
 */
public class SystemInfo {
	private static final Logger logger = LogManager.getLogger(SystemInfo.class);

	private final LoggingStatus loggingStatus;
	private final ProjectProperties projectProperties;
	private final LicenceStatus licenceStatus;
	private final String licenceFileLocation;

	public SystemInfo(final LoggingStatus loggingStatus, final ProjectProperties projectProperties,
			final LicenceStatus licenceStatus, final String licenceFileLocation) {
		this.loggingStatus = loggingStatus;
		this.projectProperties = projectProperties;
		this.licenceStatus = licenceStatus;
		this.licenceFileLocation = licenceFileLocation;
	}

	/**
	 * Writes everything to the log.
	 */
	public void dump() {
		// Memory figures are in bytes, and max, total and free are read one after another rather
		// than as one snapshot.
		final Runtime runtime = Runtime.getRuntime();
		logger.info(projectProperties);
		logger.info("Logging: " + loggingStatus);
		// Relies on LicenceStatus.toString, which shows validity, activity and the expiry in epoch
		// seconds.
		logger.info("Licence: " + licenceStatus + ", file " + licenceFileLocation);
		logger.info("Java: " + System.getProperty("java.version") + " " + System.getProperty("java.vendor") + " "
				+ System.getProperty("os.arch"));
		logger.info("OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version"));
		logger.info("Memory: max " + runtime.maxMemory() + ", total " + runtime.totalMemory() + ", free "
				+ runtime.freeMemory() + ", processors " + runtime.availableProcessors());
	}

	public List<OpenSourceProject> getOpenSourceProjects() {
		// Arrays.asList gives a fixed-size list of seven entries, built anew on each call, so
		// callers cannot add or remove entries.
		return Arrays.asList(OpenSourceProjects.JSOUP, OpenSourceProjects.HTML_CLEANER, OpenSourceProjects.JDATE_PICKER,
				OpenSourceProjects.JERICHO_HTML_PARSER, OpenSourceProjects.OPEN_CSV, OpenSourceProjects.THE_GUAVA_PROJECT,
				OpenSourceProjects.APACHE_SOFTWARE_FOUNDATIONS);
	}

	public String getApplicationName() {
		return projectProperties.getProductName();
	}

	public String getApplicationVersion() {
		return projectProperties.getFormattedVersion();
	}

	public String getDataDir() {
		return projectProperties.getDataDir();
	}

	public String getSupportEmail() {
		return projectProperties.getSupportEmail();
	}

	public LicenceStatus getLicenceStatus() {
		return licenceStatus;
	}

	public String getLogFile() {
		return loggingStatus.getLogFile();
	}

	public String getCrashLogFile() {
		return loggingStatus.getCrashLogFile();
	}
}
