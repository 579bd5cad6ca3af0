/*
 * Runs at startup to tell the user about a crash in the previous run, using the CrashHandler held
 * by the BootStrapResponse. A recognised error takes precedence: if the handler's recorded
 * contents match a KnownError, subclasses show that error's own user message. Otherwise, if only
 * the crash marker existed, they show a generic crash dialog whose localized texts from Keys name
 * the application and the support address. If neither applies, nothing is shown.
 */
package uk.co.mivotor.utils.utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.boostrap.BootStrapResponse;
import uk.co.mivotor.utils.i18n.Keys;

public abstract class AbstractCrashChecker {
	private static final Logger logger = LogManager.getLogger(AbstractCrashChecker.class);
	
	public void checkForCrashes(final BootStrapResponse bootStrapResponse) {

		CrashHandler ourhandler = bootStrapResponse.getCrashHandler();		
		
		// Did we crash last time? How ?
        KnownError knownError = ourhandler.getKnownError();

        // The known-error check comes first, so a matched signature replaces the generic crash
        // dialog instead of adding to it.
        if (knownError != null) {
        	logger.info("Displaying crashed, known error");
        	displayKnownErrorDialog(knownError, knownError.getUserMessage());
		} else if (ourhandler.crashedLastTime()) {
			// Ask them to email us.
			logger.info("Displaying crashed, please email support message");
			displayCrashDialog(bootStrapResponse, Keys.crashWarningTitle(), 
					Keys.crashWarningMessage(bootStrapResponse.getSystemInfo().getApplicationName(), bootStrapResponse.getSystemInfo().getSupportEmail()), 
					Keys.crashWarningIgnore(), Keys.crashWarningSaveLogs());
		}		
	}
	
	protected abstract void displayKnownErrorDialog(final KnownError knownError, final String userMessage);
	
	/**
	 * The title, message and the two button labels are already localized when this is called.
	 */
	protected abstract void displayCrashDialog(final BootStrapResponse bootStrapResponse, final String title, final String message, final String ignoreButton, final String saveLog);
}
