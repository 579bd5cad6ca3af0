/*
 * Gives the library's user-facing text as static methods, each bound to one fixed key in the
 * translations.Utils resource bundle. All methods share one Translator built when the class is
 * first initialized, so the bundle is chosen once from the default locale at that moment, and
 * later locale changes have no effect. Methods without parameters return the bundle text as it is.
 * Methods with parameters pass their arguments to MessageFormat, which fills the numbered
 * placeholders in argument order. A key that is absent from the bundle makes the call throw
 * MissingResourceException.
 */
package uk.co.mivotor.utils.i18n;

public class Keys {

	/**
	 * Built during class initialization: if neither the default-locale lookup nor the UK lookup
	 * finds a bundle, the exception from Translator stops this class from initializing.
	 */
	private static final Translator translator = new Translator("translations.Utils");

	private Keys() {
	}

	public static String aboutVersion() {
		return translator.getString("about.version");
	}

	public static String aboutListTitle() {
		return translator.getString("about.list.title");
	}

	public static String licenceKeyInvalid(String argument) {
		return translator.getCompoundString("licencedialog.keyinvalid", argument);
	}

	public static String licenceKeyValid(String argument) {
		return translator.getCompoundString("licencedialog.keyvalid", argument);
	}

	public static String licenceKeyExpired(String argument) {
		return translator.getCompoundString("licencedialog.expired", argument);
	}

	public static String licenceReboot() {
		return translator.getString("licencedialog.reboot");
	}

	public static String licenceCannotWriteFileTitle() {
		return translator.getString("licencedialog.canotwritefile.title");
	}

	/**
	 * firstArgument fills placeholder {0} and secondArgument fills {1}; crashWarningMessage uses
	 * the same order.
	 */
	public static String licenceCannotWriteFileDescription(String firstArgument, String secondArgument) {
		return translator.getCompoundString("licencedialog.canotwritefile.description", firstArgument, secondArgument);
	}

	public static String licenceTitle() {
		return translator.getString("licencedialog.title");
	}

	public static String licenceUsername() {
		return translator.getString("licencedialog.username");
	}

	public static String licenceLicence() {
		return translator.getString("licencedialog.licence");
	}

	public static String crashWarningTitle() {
		return translator.getString("crashwarning.title");
	}

	public static String crashWarningMessage(String firstArgument, String secondArgument) {
		return translator.getCompoundString("crashwarning.message", firstArgument, secondArgument);
	}

	public static String crashWarningIgnore() {
		return translator.getString("crashwarning.ignore");
	}

	public static String crashWarningSaveLogs() {
		return translator.getString("crashwarning.savelogs");
	}

	public static String licenceExpiredTitle() {
		return translator.getString("licenceexpired.title");
	}

	public static String licenceExpiredMessage() {
		return translator.getString("licenceexpired.message");
	}

	public static String newVersionDialogTitle() {
		return translator.getString("newversiondialog.title");
	}

	public static String newVersionDialogMessage(String argument) {
		return translator.getCompoundString("newversiondialog.message", argument);
	}

	public static String dialogLogZipFileWriterWritingOut(String argument) {
		return translator.getCompoundString("dialog.logzipfilewriter.writingout", argument);
	}

	public static String eulaTitle() {
		return translator.getString("eula.title");
	}

	public static String eulaAccept() {
		return translator.getString("eula.accept");
	}

	public static String eulaDecline() {
		return translator.getString("eula.decline");
	}
}
