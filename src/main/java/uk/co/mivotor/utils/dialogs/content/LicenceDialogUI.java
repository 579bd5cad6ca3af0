/*
 * Lets the licence dialog window show licence details and key and restart status, and report a
 * licence file that could not be written.
 */
package uk.co.mivotor.utils.dialogs.content;

import uk.co.mivotor.utils.licencing.LicenceInfo;

/**
 * The licence dialog's window, driven by LicenceDialogEngine.
 */
public interface LicenceDialogUI {

   void setLicenceInfo(LicenceInfo licenceInfo);

   void setKeyStatus(String html);

   void setRebootStatus(String status);

   void failedToUpdateLicenceFile(String title, String description);
}
