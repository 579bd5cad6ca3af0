package uk.co.mivotor.utils.licencing;

/**
 * The outcome of checking a licence key. The expiry is in seconds since the epoch.
 */
public class LicenceStatus {

	private final boolean valid;
	private final boolean active;
	private final int expireTimestamp;

	public LicenceStatus(final boolean valid, final boolean active, final int expireTimestamp) {
		this.valid = valid;
		this.active = active;
		this.expireTimestamp = expireTimestamp;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Valid and not yet expired.
	 */
	public boolean isValidAndActive() {
		return valid && active;
	}

	public int getExpireTimestamp() {
		return expireTimestamp;
	}

	@Override
	public String toString() {
		return "LicenceStatus [valid=" + valid + ", active=" + active + ", expireTimestamp=" + expireTimestamp + "]";
	}
}
