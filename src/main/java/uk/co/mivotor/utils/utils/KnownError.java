package uk.co.mivotor.utils.utils;

/**
 * A crash signature with the dialog title and HTML message shown when it is found.
 */
public class KnownError {

	private final String errorSig;
	private final String dialogTitle;
	private final String userMessage;

	public KnownError(final String errorSig, final String dialogTitle, final String userMessage) {
		this.errorSig = errorSig;
		this.dialogTitle = dialogTitle;
		this.userMessage = userMessage;
	}

	public String getErrorSig() {
		return errorSig;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}

	public String getUserMessage() {
		return userMessage;
	}
}
