/*
 * Closes the startup splash screen if there is one; getSplashScreen returns null otherwise.
 */
package uk.co.mivotor.utils.swing;

import java.awt.SplashScreen;

public class SwingUtils {
	
	private SwingUtils() {
	}
	
	public static void closeSplashScreen() {
		final SplashScreen splashScreen = SplashScreen.getSplashScreen();
		if (splashScreen != null) {
			splashScreen.close();
		}
	}
}
