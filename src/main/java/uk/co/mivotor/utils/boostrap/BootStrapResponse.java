/*
 * Immutable holder for the three results of start-up: the crash handler, the gathered system
 * information and the licence status. All three are set once in the constructor and exposed
 * through getters.
 */
package uk.co.mivotor.utils.boostrap;

import uk.co.mivotor.utils.licencing.LicenceStatus;
import uk.co.mivotor.utils.utils.CrashHandler;
import uk.co.mivotor.utils.utils.SystemInfo;

public class BootStrapResponse {

   private final CrashHandler crashHandler;
   private final SystemInfo systemInfo;
   private final LicenceStatus licenceStatus;

   public BootStrapResponse(CrashHandler crashHandler, SystemInfo systemInfo, LicenceStatus licenceStatus) {

      this.crashHandler = crashHandler;
      this.systemInfo = systemInfo;
      this.licenceStatus = licenceStatus;
   }

   public CrashHandler getCrashHandler() {
      return crashHandler;
   }

   public SystemInfo getSystemInfo() {
      return systemInfo;
   }

   public LicenceStatus getLicenceStatus() {
      return licenceStatus;
   }
}
