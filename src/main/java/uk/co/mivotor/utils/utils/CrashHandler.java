/*
 * Uncaught-exception handler that records a crash as a marker file named crashed.txt in the data
 * directory and then ends the process. On the next start it reports what that marker held. The
 * IndicationFile created in the constructor reads and deletes the previous run's marker, so
 * crashedLastTime and getKnownError describe the prior run, not the current one. When the
 * throwable or one of its stack frames contains a registered KnownError signature, that signature
 * is written into the marker so the next start can match it again.
 */
package uk.co.mivotor.utils.utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final Logger logger = LogManager.getLogger(CrashHandler.class.getName());
	
	private final IndicationFile indicationFile;
	private final KnownErrors knownErrors;
	/**
	 * Counts calls on this handler, so repeated failures in one run can be told apart in the log.
	 */
	private int instanceCount;
	
	public CrashHandler(final String dataDir, final KnownErrors knownErrors) {
		indicationFile = new IndicationFile(dataDir + System.getProperty("file.separator") + "crashed.txt");
		this.knownErrors = knownErrors;
		instanceCount = 0;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		++instanceCount;
		logger.fatal("Application Failed, instance (" + instanceCount + ")");
		logger.fatal("Thread: " + t.toString(), e);
		boolean create = true;
		// Ignore crashes from Win32ShellFolder2.pidlsEqual.
		if (e instanceof Exception) {
			create = !isPidlsEqualCrash((Exception)e);
		}
		if (create) {
			if (!findErrorSignature(e).isEmpty()) {
				indicationFile.create(findErrorSignature(e));
			}
			else
			{
				indicationFile.create();
			}
			// Exit status 1 follows the marker write, so the marker is on disk before the process
			// stops.
			System.exit(1);
		}
	}
	
	/**
	 * Returns true if we crashed last time.
	 * 
	 * @return true if crash file exists
	 */
	public boolean crashedLastTime() {
		return indicationFile.exists();
	}
	
	public KnownError getKnownError() {
		return knownErrors.getKnownError(indicationFile.getContents());
	}
	
	private String findErrorSignature(final Throwable e) {
		String result = "";
		final KnownError keyError = knownErrors.getKnownError(e.toString());
		// The throwable's own text (class name and message) is matched first. Then its frames are
		// checked from the top, the first matching frame wins, and "" means no match.
		if (keyError == null) {
			for (final StackTraceElement l : e.getStackTrace()) {
				KnownError err = knownErrors.getKnownError(l.toString());
				if (err != null) { 
					result = err.getErrorSig();
					break;
				}
			}
		}
		else
		{
			result = keyError.getErrorSig();
		}
		return result;
	}
	
	private static boolean isPidlsEqualCrash(final Exception e) {
		boolean result = false;
		for (StackTraceElement l : e.getStackTrace()) {
			// The result is OR-ed across all frames, so it is true if any frame matches.
			result = result || l.toString().contains("Win32ShellFolder2.pidlsEqual");
		}
		return result;
	}
}
