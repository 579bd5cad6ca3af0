/*
 * Loads build and product metadata from the project.properties classpath resource once, in the
 * constructor, and exposes each value through getters. A missing resource or any failure while
 * loading is logged as fatal and ends the JVM with exit status 1, rather than leaving an object
 * with unset fields. The data directory is derived rather than read directly: it is the user's
 * home directory joined to a dot-prefixed name taken from the resource. getFormattedVersion and
 * getNameAndVersion combine the stored values into display strings.
 */
package uk.co.mivotor.utils.systeminfo;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectProperties {
	private static final Logger logger = LogManager.getLogger(ProjectProperties.class.getName());
	
	private String version;
	private String qualifier;
	private String build;
	private String productName;
	private String supportEmail;
	private String productConfigFile;
	private String dataDir;
	
	public ProjectProperties() {
		Properties properties = new Properties();
	    // When the resource is missing, getResourceAsStream returns null and Properties.load
	    // throws NullPointerException, which the broad Exception catch below handles like any
	    // other load failure.
	    try (InputStream input = ProjectProperties.class.getResourceAsStream("/project.properties")) {
			properties.load(input);
			
			version = properties.getProperty("project.version");
			qualifier = properties.getProperty("project.qualifier");
			build = properties.getProperty("project.build");
			productName = properties.getProperty("product.name");
			supportEmail = properties.getProperty("product.email");
			productConfigFile = properties.getProperty("product.configfile");
			// Example: home "/home/u", separator "/" and product.datadir "app" give
			// "/home/u/.app".
			dataDir = System.getProperty("user.home") + System.getProperty("file.separator") + "." + properties.getProperty("product.datadir");
		} catch (Exception e) {
			// Logs first and then exits with status 1, so the fatal entry is written before the
			// process stops.
			logger.fatal("Unable to read properties file, shutting down. " + "(" + e.toString() +")", e);
			System.exit(1);
		}
	}
	
	public String getVersion() {
		return version;
	}

	public String getQualifier() {
		return qualifier;
	}
	
	public String getBuild() {
		return build;
	}

	public String getProductName() {
		return productName;
	}
	
	public String getSupportEmail() {
		return supportEmail;
	}
	
	public String getProductConfigFile() {
		return productConfigFile;
	}
	
	public String getDataDir() {
		return dataDir;
	}	
	
	public String getNameAndVersion() {
		return (getProductName() + " " + getFormattedVersion());
	}
	
	public String getFormattedVersion() {
		StringBuilder versionString = new StringBuilder();
		versionString.append(getVersion());
		// An empty qualifier gives the bare version. Otherwise hyphens become spaces and every
		// word is capitalised, so qualifier "release-candidate" with version v gives "v Release
		// Candidate".
		if (!qualifier.isEmpty()) {
			versionString.append(" ").append(WordUtils.capitalizeFully(qualifier.replaceAll("-", " ")));
		}
		return versionString.toString();
	}

	@Override
	public String toString() {
		return "ProjectProperties [mVersion=" + version + ", mQualifier=" + qualifier + ", mBuild=" + build
				+ ", mProductName=" + productName + ", mSupportEmail=" + supportEmail + ", mProductConfigFile="
				+ productConfigFile + ", mDataDir=" + dataDir + "]";
	}
}
