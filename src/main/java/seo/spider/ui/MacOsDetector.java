/*
 * Reports macOS only when the os.name property contains "mac" in any letter case and three Apple
 * AWT extension classes can all be loaded.
 */
package seo.spider.ui;

public class MacOsDetector {

	/**
	 * If any one of the three classes is missing, the result is false.
	 */
	private static boolean hasAppleClasses() {
		boolean result = false;

		try {
			Class.forName("com.apple.eawt.AboutHandler");
			Class.forName("com.apple.eawt.Application");
			Class.forName("com.apple.eawt.OpenFilesHandler");

			result = true;
		} catch (ClassNotFoundException e) {
			//no, ignore
		}

		return result;
	}

	public static boolean isMacOs() {
		String osName = System.getProperty("os.name");
		// The && short-circuits, so on other systems the class lookups are skipped.
		return osName.toLowerCase().indexOf("mac") >= 0 && hasAppleClasses();
	}

}
