/*
 * Holds a mutable flag and an optional reason. toString adds the reason in brackets only when one
 * is set, so false with reason "no key" prints "false (no key)".
 */
package uk.co.mivotor.utils.utils;

/**
 * A yes/no answer with the reason for it, for logging.
 */
public class BooleanWithReason {

	private boolean value;
	private String reason = "";

	public BooleanWithReason(final boolean value) {
		this.value = value;
	}

	public boolean getBoolean() {
		return value;
	}

	public void setBoolean(final boolean value) {
		this.value = value;
	}

	public void setReason(final String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return value + (reason.isEmpty() ? "" : " (" + reason + ")");
	}
}
