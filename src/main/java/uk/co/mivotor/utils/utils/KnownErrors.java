/*
 * Ordered list of known errors, looked up by substring. getKnownError returns the earliest added
 * entry whose signature occurs anywhere in the given text, or null if none does.
 */
package uk.co.mivotor.utils.utils;

import java.util.LinkedList;
import java.util.List;

public class KnownErrors {

	private final List<KnownError> errors = new LinkedList<>();
	
	public void addKnownError(final KnownError error) {
		errors.add(error);
	}

	public KnownError getKnownError(final String errorSig) {
		KnownError result = null;
		for (KnownError error : errors) {
			// Example: the signature "OutOfMemoryError" matches the text
			// "java.lang.OutOfMemoryError: Java heap space".
			if (errorSig.contains(error.getErrorSig())) {
				result = error;
				break;
			}
		}
		return result;
	}
}
