package uk.co.mivotor.utils.dialogs.content;

/**
 * The help pages the licence dialog links to.
 */
public interface LicenceDialogLinks {

   String getInvalidLicenceLink();

   String getCannotSaveKeyLink();
}
