/*
 * Decides whether the app may exit when the main window closes, and calls System.exit(0) when it
 * may. A running spider asks yes or no, and only Yes exits. Otherwise, unsaved data while the
 * coordinator reports restoring gives yes, no or cancel: Yes calls the listener's save and does
 * not exit in this call, No exits, and Cancel or close stays open.
 */
package seo.spider.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.exit.ExitListener;
import seo.spider.util.AppVersion;

public class ExitHandler {

	private static final Logger logger = LogManager.getLogger(SEOSpiderUI.class.getName());

	private final Component parent;
	private final UIStateCoordinator stateCoordinator;
	/**
	 * Fixed at construction, so a handler made before data changed keeps the old answer.
	 */
	private final boolean hasUnsavedData;
	private ExitListener exitListener;

	public ExitHandler(Component parent, UIStateCoordinator stateCoordinator, boolean hasUnsavedData) {
		this.parent = parent;
		this.stateCoordinator = stateCoordinator;
		this.hasUnsavedData = hasUnsavedData;
		this.exitListener = null;
	}

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	public void confirmExit() {
		boolean result = true;
		if(stateCoordinator.isActive()) {
			int option =
					JOptionPane.showConfirmDialog(parent, "The spider is still running, exit anyway?",
							AppVersion.getTitleWithVersion(), JOptionPane.YES_NO_OPTION);
			// A closed dialog returns CLOSED_OPTION, which also keeps the app open.
			result = (option == JOptionPane.YES_OPTION);
		} else if(hasUnsavedData && stateCoordinator.isRestoring()) {
			int option =
					JOptionPane.showConfirmDialog(parent, "You have unsaved data, save changes before exit?",
							AppVersion.getTitleWithVersion(), JOptionPane.YES_NO_CANCEL_OPTION);
			// Only No exits. Yes saves and returns without exiting.
			result = (option == JOptionPane.NO_OPTION);
			logger.info("Data not saved, exit anyway? " + result);
			if (option == JOptionPane.YES_OPTION)
				exitListener.save();
		}
		if(result) {
			logger.info("Main window closed");
			// Ends the JVM immediately, so nothing after this call runs.
			System.exit(0);
		}
	}
}
