package uk.co.mivotor.utils.licencing;

/**
 * A username and licence key as the user entered them.
 */
public class LicenceInfo {

	private final String username;
	private final String key;

	public LicenceInfo(final String username, final String key) {
		this.username = username;
		this.key = key;
	}

	public String getUsername() {
		return username;
	}

	public String getKey() {
		return key;
	}
}
