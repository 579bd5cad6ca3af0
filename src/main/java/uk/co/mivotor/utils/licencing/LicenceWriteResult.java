package uk.co.mivotor.utils.licencing;

/**
 * Whether writing the licence file worked, and the error when it did not.
 */
public class LicenceWriteResult {

	private final boolean success;
	private final String errorMsg;

	public LicenceWriteResult(final boolean success, final String errorMsg) {
		this.success = success;
		this.errorMsg = errorMsg;
	}

	public boolean success() {
		return success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return "LicenceWriteResult [success=" + success + ", errorMsg=" + errorMsg + "]";
	}
}
