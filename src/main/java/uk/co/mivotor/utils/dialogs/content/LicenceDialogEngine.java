/*
 * Drives a licence dialog through the LicenceDialogUI. It reads the stored licence file and pushes
 * its contents and a status message to the UI. On submit it writes the new licence, validates it
 * and refreshes the status. The status held in SystemInfo is the reference point for whether a
 * restart message is shown, and call initDisplay once after construction.
 */
package uk.co.mivotor.utils.dialogs.content;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.Keys;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.licencing.LicenceFileValidator;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.licencing.LicenceStatus;
import uk.co.mivotor.utils.licencing.LicenceWriteResult;
import uk.co.mivotor.utils.utils.SystemInfo;

public class LicenceDialogEngine {

   private static final Logger logger = LogManager.getLogger(LicenceDialogEngine.class);

   private final LicenceDialogUI dialogUI;
   private final SystemInfo systemInfo;
   private final LicenceDialogLinks dialogLinks;
   private final LicenceFileValidator licenceFileValidator;
   private final LicenceFile licenceFile;

   public LicenceDialogEngine(LicenceDialogUI dialogUI,
                              SystemInfo systemInfo,
                              LicenceProductConfig licenceProductConfig,
                              LicenceDialogLinks dialogLinks) {
      this.dialogUI = dialogUI;
      this.systemInfo = systemInfo;
      this.dialogLinks = dialogLinks;
      // The validator and the file helper are built from the same data directory recorded in
      // SystemInfo.
      this.licenceFileValidator = new LicenceFileValidator(systemInfo.getDataDir(), licenceProductConfig);
      this.licenceFile = new LicenceFile(systemInfo.getDataDir());
   }

   public void initDisplay() {
      // Show the stored licence
      LicenceInfo currentLic = licenceFile.read();
      dialogUI.setLicenceInfo(currentLic);
      // Shows the status already held in SystemInfo, not a fresh validation of the file just read.
      updateUIStatus(systemInfo.getLicenceStatus());
   }

   public String getWindowTitle() {
      return Keys.licenceTitle();
   }

   public String getUsernameLabel() {
      return Keys.licenceUsername();
   }

   public String getLicenceKeyLabel() {
      return Keys.licenceLicence();
   }

   public final void updateUIStatus(LicenceStatus status) {
      if (!status.isValid()) {
         dialogUI.setKeyStatus(Keys.licenceKeyInvalid(dialogLinks.getInvalidLicenceLink()));
      } else {
         // The timestamp is in seconds. Multiplying by 1000L converts it to milliseconds in long
         // arithmetic, so a large value cannot overflow int.
         Date date = new Date(status.getExpireTimestamp() * 1000L);
         SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy z");
         // Formatting in GMT keeps the shown day independent of the machine's time zone. The
         // pattern prints the day, short month, year and zone name.
         format.setTimeZone(TimeZone.getTimeZone("GMT"));
         String stringDate = format.format(date);

         if (status.isValidAndActive()) {
            dialogUI.setKeyStatus(Keys.licenceKeyValid(stringDate));
         } else {
            dialogUI.setKeyStatus(Keys.licenceKeyExpired(stringDate));
         }
      }

      // A reboot notice appears only when the new status's valid-and-active flag differs from
      // SystemInfo's. For example, a valid key is entered while SystemInfo's status is not active.
      if (systemInfo.getLicenceStatus().isValidAndActive() == status.isValidAndActive()) {
         dialogUI.setRebootStatus("");
      } else {
         dialogUI.setRebootStatus(Keys.licenceReboot());
      }
   }

   public void writeLicenceFileAndUpdateStatus(LicenceInfo licenceInfo) {
      LicenceWriteResult result = licenceFile.write(licenceInfo);
      if (result.success()) {
         // Validates the submitted info directly rather than reading the file back.
         updateUIStatus(licenceFileValidator.getLicenceStatus(licenceInfo));
      } else {
         logger.warn("Failed to update licence file " + result);
         dialogUI.failedToUpdateLicenceFile(Keys.licenceCannotWriteFileTitle(),
            Keys.licenceCannotWriteFileDescription(dialogLinks.getCannotSaveKeyLink(), result.getErrorMsg()));
      }
   }

}
