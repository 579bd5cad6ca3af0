package uk.co.mivotor.utils.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * Sets up the log4j2 logger. Creates a config file (if necessary) for a
 * Console logger and two file loggers; which logs TRACE and FATAL exceptions
 * and stack traces separately.
 */
public final class LoggerFactory {

	private static final Logger logger = LogManager.getLogger(LoggerFactory.class);
	private static final String fileSeparator = System.getProperty("file.separator");
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Filled by String.format, so every literal '%' meant for log4j is written as '%%'. The five
	 * '%s' slots are, in order: the version comment, then the trace file name, trace pattern,
	 * crash file name and crash pattern. The version comment must stay on the second line for
	 * configNeedsRewrite to find it.
	 */
	private static final String configTemplate =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSeparator + 
			"<!-- %s -->" + lineSeparator +	// <-- log config version
			"<Configuration monitorInterval=\"" + 5 + "\">" + lineSeparator +
			"  <Appenders>" + lineSeparator + 
	        "    <Console name=\"CONSOLE\" target=\"SYSTEM_OUT\">" + lineSeparator + 
	        "      <PatternLayout pattern=\"%%d [%%t] %%-5p - %%m%%n" + "\"/>" + lineSeparator +
	        "    </Console>" + lineSeparator +
	        "    <RollingFile name=\"TRACE_FILE\" " + "fileName=\"%s/trace.txt" + "\" filePattern=\"%s/" + "trace.txt.%%i\">" + lineSeparator +
	        "      <PatternLayout pattern=\"%%d [%%t] %%-5p - %%m%%n" + "\"/>" + lineSeparator +
	        "      <Policies>" + lineSeparator +
	        "        <SizeBasedTriggeringPolicy size=\"" + 10 + " MB\"/>" + lineSeparator +
	        "      </Policies>" + lineSeparator +
	        "      <DefaultRolloverStrategy max=\"" + 3 + "\"/>" + lineSeparator +
	        "    </RollingFile>" + lineSeparator +
	        "    <RollingFile name=\"CRASH_FILE\" " + "fileName=\"%s/crash.txt" + "\" filePattern=\"%s/" + "crash.txt.%%i\">" + lineSeparator +
	        "      <PatternLayout pattern=\"%%d [%%t] %%-5p - %%m%%n" + "\"/>" + lineSeparator +
	        "      <Policies>" + lineSeparator + 
	        "        <SizeBasedTriggeringPolicy size=\"" + 2 + " MB\"/>" + lineSeparator +
	        "      </Policies>" + lineSeparator +
	        "      <DefaultRolloverStrategy max=\"" + 1 + "\"/>" + lineSeparator +
	        "    </RollingFile>" + lineSeparator +
	        "  </Appenders>" + lineSeparator +
	        "  <Loggers>" + lineSeparator +
	        "    <Root level=\"INFO\">" + lineSeparator +
	        "      <AppenderRef ref=\"CONSOLE\" level=\"TRACE\"/>" + lineSeparator +
	        "      <AppenderRef ref=\"TRACE_FILE\" level=\"TRACE\"/>" + lineSeparator +
	        "      <AppenderRef ref=\"CRASH_FILE\" level=\"FATAL\"/>" + lineSeparator +
	        "    </Root>" + lineSeparator +
	        "  </Loggers>" + lineSeparator +
	        "</Configuration>";
	
	private static LoggingStatus loggingStatus = new LoggingStatus();

	/**
	 * prevent instantiation
	 */
	private LoggerFactory() {
	}

	/**
	 * @return the loggingStatus
	 */
	public static LoggingStatus getLoggingStatus() {
		return loggingStatus;
	}
	
	/**
	 * Sets up the log4j2 logger. If the config file already exists with the
	 * given version, this uses it. Otherwise it writes one and then
	 * initialises log4j2 with it.
	 * 
	 * @param baseDir
	 * @param configVersion
	 */
	public static void initLogging(final String baseDir, final String configVersion) {

		final String configPath = baseDir + LoggerFactory.fileSeparator + "log4j2.xml";

		// check if we need to write a new log4j2 config file to disk and do so if needed
		String failure = "";
		// A file already on disk with the same version is used as it is, so hand edits survive
		// until the version changes.
		if (configNeedsRewrite(configPath, configVersion)) {
			failure = writeConfig(baseDir, configPath, configVersion);
		}

		// if we've successfully written a config, then init it
		if (failure.isEmpty()) {
			// initialise the log4j2 context - note: this does not override it
			// if it is already initialised - meaning our config should NOT
			// have changed in a running app
			Configurator.initialize("", null, new File(configPath).toURI());
			// These names must match trace.txt and crash.txt in the template, or the reported
			// paths will point at files that are never written.
			loggingStatus.setLogFile(baseDir + LoggerFactory.fileSeparator + "trace.txt");
			loggingStatus.setCrashLogFile(baseDir + LoggerFactory.fileSeparator + "crash.txt");
			loggingStatus.setStatus("OK");
		} else {
			// log4j is not initialised here on failure, but System.out and System.err below are
			// still redirected to it.
			loggingStatus.setStatus("Failed " + failure);
		}

		// ensure that any use of System.out / System.err is redirected through
		// log4j2
		System.setOut(new PrintStream(new LogStream(LogManager.getLogger("stdout"), Level.INFO), true));
		// Both streams are redirected whether or not the config was written. Autoflush is on, so
		// each println reaches the logger at once.
		System.setErr(new PrintStream(new LogStream(LogManager.getLogger("stderr"), Level.ERROR), true));
	}

	/**
	 * Returns true if the log config file doesn't exist, or doesn't have the
	 * correct version in the second line.
	 * 
	 * @param configFile
	 * @param configVersion
	 * @return whether the config file has to be written
	 */
	private static boolean configNeedsRewrite(final String configFile, final String configVersion) {
		boolean needsRewrite = true;

		final File file = new File(configFile);
		if (file.isFile()) {
			try {
				// writeConfig also writes UTF-8, as the file declares, so reading and writing agree.
				final List<String> allLines = Files.readAllLines(Paths.get(configFile), StandardCharsets.UTF_8);
				if (allLines.size() >= 2) {
					// A line like "<!-- 1.2 -->" splits into three parts with the version in the
					// middle. A version containing a space gives more parts and forces a rewrite
					// on every start.
					final String[] parts = allLines.get(1).split(" ");
					if (parts.length == 3) {
						final String version = parts[1];
						needsRewrite = !version.equals(configVersion);
					}
				}
			} catch (final IOException ex) {
				// can't read - so we can't let the log manager configure itself...
				logger.warn("Failed read log configuraton file " + configFile + " " + ex, ex);
				needsRewrite = true;
			}
		}

		return needsRewrite;
	}

	/**
	 * Writes the log4j2 config file for the given base directory and version.
	 * 
	 * @param baseDir
	 * @param configPath
	 * @param configVersion
	 * @return an empty string on success, otherwise the failure
	 */
	private static String writeConfig(final String baseDir, final String configPath, final String configVersion) {
		String failure = "";

		// FileWriter truncates any existing file, so an outdated config is replaced completely.
		try (FileWriter writer = new FileWriter(configPath, StandardCharsets.UTF_8)) {
			// Windows separators become '/' in the XML paths, e.g. C:\app\logs becomes
			// C:/app/logs.
			String baseDirPath = baseDir.replace('\\', '/');
			// The base directory is passed four times to fill the four path slots after the
			// version.
			writer.write(String.format(configTemplate, configVersion, baseDirPath, baseDirPath, baseDirPath, baseDirPath));
		} catch (final IOException ex) {
			logger.warn("Failed write log configuration file " + configPath + " " + ex, ex);
			failure = ex.toString();
		}

		return failure;
	}
}
