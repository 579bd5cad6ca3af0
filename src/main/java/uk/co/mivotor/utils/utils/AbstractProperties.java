/*
 * Base for settings stored as a java.util.Properties file named fileName inside dataDir. A
 * subclass constructs it and then calls init, which loads the file. If the file is absent, init
 * marks a first run, asks the subclass for defaults and writes them out. Typed getters parse the
 * stored string and use the given default only when the key is missing. Each setter stores the
 * value as a string and then calls the save callback: with AUTO_SAVE this rewrites the whole file
 * on every change, and with NO_SAVE nothing is written until saveToFile is called.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractProperties {
	private static final Logger logger = LogManager.getLogger(AbstractProperties.class.getName());
	private final SaveCallback saveCallback;
	private Properties properties;
	private final String fileName;
	private final String filePath;
	/**
	 * Becomes true only when init finds no file; otherwise it stays false.
	 */
	private boolean firstRun;
	
	public enum PropertySetBehaviour {AUTO_SAVE, NO_SAVE}
	
	protected AbstractProperties(final String dataDir, final String fileName, final PropertySetBehaviour propertySetBehaviour) {
		properties = new Properties();
		this.fileName = fileName;
		filePath = dataDir + File.separator + this.fileName;
		// The anonymous callback calls saveToFile on the enclosing instance, so it writes the same
		// filePath.
		saveCallback = propertySetBehaviour == PropertySetBehaviour.AUTO_SAVE ? new SaveCallback() {
			@Override
			public void onChanged() {
				saveToFile();				
			}
		} : new NoSaveCallback();
		firstRun = false;
	}
	
	/**
	 * The constructor does not call this, so until a subclass does, the property set is empty and
	 * nothing has been read from disk.
	 */
	protected void init() {
		boolean fillDefaults = false;
		
		// If AbstractProperties file does not exist:
		// Create a file
		// Fill it with defaults from the subclass
		try {
			// FileNotFoundException is caught here, before the outer IOException handler, because
			// it is a subclass of IOException. Only this case loads defaults. Other read errors
			// are logged as fatal and keep whatever was loaded, with no defaults and no save.
			try (FileInputStream settingsFile = new FileInputStream(filePath)) {
				// Load from file
				properties.load(settingsFile);
			} catch (FileNotFoundException e) {
				logger.info("File: " + filePath + " does not exist creating one");
				firstRun = true;
				fillDefaults = true;
			}
		} catch (IOException e) {
			logger.fatal("IO Exception when loading file: " + filePath + " " + e.toString(), e);
		}
		
		if (fillDefaults) {
			initialiseDefaults();
			// This explicit save writes the defaults even in NO_SAVE mode. In AUTO_SAVE mode, each
			// setter that initialiseDefaults calls has already written the file as well.
			saveToFile();
		}		
	}
	
	public boolean isFirstRun() {
		return firstRun;
	}
	
	protected abstract void initialiseDefaults();
	
	public void setStringProperty(final String key, final String value) {
		properties.setProperty(key, value);
		saveCallback.onChanged();
	}
	
	protected String getStringProperty(final String key) {
		return properties.getProperty(key);
	}
	
	public String getStringProperty(final String key, final String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
	
	protected void removeProperty(final String key) {
		properties.remove(key);
		saveCallback.onChanged();
	}

	/**
	 * Replaces the in-memory set and truncates the file to zero bytes, creating it if absent. The
	 * save callback is not called.
	 */
	public void clear() {
		properties = new Properties();		
		try (PrintWriter writer = new PrintWriter(new File(filePath))) {
			writer.print("");
		} catch (FileNotFoundException e) {
			logger.error("Failed to delete AbstractProperties file " + filePath , e);
		}
	}
	
	public boolean getBooleanProperty(final String key, final boolean defaultValue) {
		boolean result = defaultValue;
		if (properties.containsKey(key)) {
			// Any stored text other than "true" (ignoring case) reads as false; for example, "yes"
			// gives false.
			result = Boolean.parseBoolean(properties.getProperty(key));
		}
		return result;
	} 
	
	public void setBooleanProperty(final String key, final boolean value) {
		// Booleans are stored as "true" or "false", the forms getBooleanProperty reads back.
		properties.setProperty(key, value + "");
		saveCallback.onChanged();
	}
	
	public long getLongProperty(final String key, final long defaultValue) {
		long result = defaultValue;
		if (properties.containsKey(key)) {
			// A stored value that is not a valid long throws NumberFormatException instead of
			// returning the default. The int and double getters behave the same way.
			result = Long.parseLong(properties.getProperty(key));
		}
		return result;
	}
	
	public void setLongProperty(final String key, final long value) {
		properties.setProperty(key, value + "");
		saveCallback.onChanged();
	}
	
	/**
	 * Get integer, or defaultValue if not set.
	 */
	public int getIntProperty(final String key, final int defaultValue) {
		int result = defaultValue;
		if (properties.containsKey(key)) {
			result = Integer.parseInt(properties.getProperty(key));
		}
		return result;
	}
	
	/**
	 * Create or update int property.
	 * 
	 * @param key
	 * @param value
	 */
	public void setIntProperty(final String key, final int value) {
		properties.setProperty(key, value + "");
		saveCallback.onChanged();
	}
	
	public double getDoubleProperty(final String key, final double defaultValue) {
		double result = defaultValue;
		if (properties.containsKey(key)) {
			result = Double.parseDouble(properties.getProperty(key));
		}
		return result;
	}
	
	/**
	 * Set a double property.
	 * 
	 * @param key
	 * @param value
	 */
	public void setDoubleProperty(final String key, final double value) {
		properties.setProperty(key, value + "");
		saveCallback.onChanged();
	}
	
	public void saveToFile() {
		try (FileOutputStream settingsFile = new FileOutputStream(filePath)) {
			// If writing fails, the change is only logged; the values in memory keep the change.
			properties.store(settingsFile, null);
		} catch (IOException e) {
			logger.warn("Failed to save file " + filePath + " " + e, e);
		}
	}
	
	
	interface SaveCallback {
		void onChanged();
	}
	
	/**
	 * Used for NO_SAVE, so changes stay in memory until saveToFile is called.
	 */
	final class NoSaveCallback implements SaveCallback{
		@Override
		public final void onChanged() {
		}
	}
}
