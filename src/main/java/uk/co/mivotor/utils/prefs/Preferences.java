package uk.co.mivotor.utils.prefs;

import uk.co.mivotor.utils.utils.AbstractProperties;

/**
 * Typed preferences kept in one properties file. Keys are stored as given, and changes reach the
 * file only when save is called.
 */
public class Preferences {

	private final AbstractProperties properties;

	/**
	 * Constructor. The requestor and file name are not used in the keys.
	 * 
	 * @param pProperties
	 * @param pRequestor
	 * @param pFileName
	 */
	public Preferences(final AbstractProperties pProperties, final Class<?> pRequestor, final String pFileName) {
		properties = pProperties;
	}

	public void put(final String pKey, final String pValue) {
		properties.setStringProperty(pKey, pValue);
	}

	public void putDouble(final String pKey, final double pValue) {
		properties.setDoubleProperty(pKey, pValue);
	}

	public void putBoolean(final String pKey, final boolean pValue) {
		properties.setBooleanProperty(pKey, pValue);
	}

	public void putInt(final String pKey, final int pValue) {
		properties.setIntProperty(pKey, pValue);
	}

	public String get(final String pKey, final String pDefault) {
		return properties.getStringProperty(pKey, pDefault);
	}

	public double getDouble(final String pKey, final double pDefault) {
		return properties.getDoubleProperty(pKey, pDefault);
	}

	public boolean getBoolean(final String pKey, final boolean pDefault) {
		return properties.getBooleanProperty(pKey, pDefault);
	}

	public int getInt(final String pKey, final int pDefault) {
		return properties.getIntProperty(pKey, pDefault);
	}

	/**
	 * Writes every value to the file.
	 */
	public void save() {
		properties.saveToFile();
	}

	/**
	 * Removes every value, from memory and from the file.
	 */
	public void clear() {
		properties.clear();
	}
}
