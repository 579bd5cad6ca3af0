/*
 * Bootstraps against an empty temporary home and expects the data directory, its log4j2.xml and
 * both log files to be created. With no licence key the status must be invalid, and a first start
 * must report no earlier crash.
 */
package uk.co.mivotor.utils.boostrap;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.ui.LicenceKeyConfig;
import seo.spider.util.KnownErrorList;

class BootStrapperTest {

   @TempDir
   Path home;

   @Test
   void bootStrapCreatesDataDirAndLogsAndReportsLicenceInvalid() {
      // Set before bootStrap so everything it creates lands in the temporary directory.
      System.setProperty("user.home", home.toString());

      BootStrapResponse response = BootStrapper.bootStrap(KnownErrorList.create(), new LicenceKeyConfig());

      File dataDir = new File(response.getSystemInfo().getDataDir());
      assertTrue(dataDir.isDirectory());
      assertTrue(new File(dataDir, "log4j2.xml").isFile());
      assertTrue(new File(response.getSystemInfo().getLogFile()).isFile());
      assertTrue(new File(response.getSystemInfo().getCrashLogFile()).isFile());
      assertFalse(response.getLicenceStatus().isValid());
      assertFalse(response.getCrashHandler().crashedLastTime());
   }
}
