/*
 * Checks whether JavaFX classes can be loaded and, if they can't, tries to add the runtime's
 * lib/jfxrt.jar to the system class loader while the program runs. makeJavaFXAvailable builds the
 * jar path from java.home and adds it through reflection. It ends by running the same class probe
 * again, so its result shows whether loading works now. A missing file or a failed addition is
 * logged, not thrown.
 */
package uk.co.mivotor.utils.javafx;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JavaFX {

	private static final Logger log = LogManager.getLogger(JavaFX.class);

	private JavaFX() {
	}

	public static boolean javaFXAvailable() {
		boolean result = true;

		try {
			// Loading one chart class serves as the probe, and any Exception, such as
			// ClassNotFoundException, counts as unavailable.
			Class.forName("javafx.scene.chart.PieChart");
		} catch (Exception e) {
			log.debug("Java FX not found: " + e, e);
			result = false;
		}

		return result;
	}
	/**
	 * Drop-in way of making JavaFX available on the fly. This method will look
	 * under ${java.home}/lib and add the file called jfxrt.jar to the classpath.
	 * 
	 * @return true if JavaFX was available or made available.
	 */
	public static boolean makeJavaFXAvailable() {

		if (javaFXAvailable()) {
			log.info("Java FX available by default");
		} else {

			File jar = null;

			String home = System.getProperty("java.home");
			if (home != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(home);
				sb.append(File.separator);
				sb.append("lib");
				sb.append(File.separator);
				sb.append("jfxrt.jar");
				String path = sb.toString();

				File f = new File(path);
				boolean exists = f.exists();
				log.info("Derived jfxrt.jar location " + f.toString() + " " + (exists ? "will be loaded" : "does not exists"));
				if (exists) {
					jar = f;
				}
			} else {
				log.info("java.home not set");
			}

			if (jar != null) {

				try {

					URL url = jar.toURI().toURL();
					URLClassLoader clsLdr = (URLClassLoader) ClassLoader.getSystemClassLoader();

					// Turns off assertions for javafx package classes that this loader defines
					// from now on.
					clsLdr.setPackageAssertionStatus("javafx", false);

					try {
						// addURL is protected on URLClassLoader, so it is reached by reflection
						// with access forced open, which appends the jar to the search path.
						Method method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
						method.setAccessible(true);
						method.invoke(clsLdr, url);
					} catch (Exception e) {
						log.warn("Failed to add " + url.toString() + " to class path: " + e.toString(), e);
					}
				} catch (MalformedURLException e) {
					log.warn(e.toString());
				}
			} else {
				String extra = SystemUtils.IS_OS_LINUX ? " JavaFX is not available in OpenJDK. Trying running with Java from Oracle." : "";
				log.info("Failed to find jfxrt.jar." + extra);
			}
		}

		return javaFXAvailable();
	}

}
