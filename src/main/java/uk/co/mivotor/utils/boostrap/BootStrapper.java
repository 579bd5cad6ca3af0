/*
 * Runs application start-up in a fixed order: create the data directory, read the licence status
 * from it, start logging, record and dump system information, install a crash handler and register
 * a shutdown hook that logs the exit. The pieces are returned together in a BootStrapResponse, so
 * bootStrap is meant to be called once, early.
 */
package uk.co.mivotor.utils.boostrap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.FileUtils;
import uk.co.mivotor.utils.licencing.LicenceFileValidator;
import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.licencing.LicenceStatus;
import uk.co.mivotor.utils.logging.LoggerFactory;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.utils.CrashHandler;
import uk.co.mivotor.utils.utils.KnownErrors;
import uk.co.mivotor.utils.utils.SystemInfo;

public class BootStrapper {

   static final Logger logger = LogManager.getLogger(BootStrapper.class);

   private BootStrapper() {
   }

   public static BootStrapResponse bootStrap(KnownErrors knownErrors, LicenceProductConfig config) {

      ProjectProperties projectProperties = new ProjectProperties();
      // The directory is created first because the licence validator, the logging setup and the
      // crash handler are all given this same directory.
      FileUtils.createDirectory(projectProperties.getDataDir());

      LicenceFileValidator licenceFileValidator = new LicenceFileValidator(projectProperties.getDataDir(), config);
      LicenceStatus licenceStatus = licenceFileValidator.getLicenceStatus();

      LoggerFactory.initLogging(projectProperties.getDataDir(), projectProperties.getBuild());
      logger.info("Application Started");

      SystemInfo systemInfo = new SystemInfo(LoggerFactory.getLoggingStatus(), projectProperties, licenceStatus,
         licenceFileValidator.getLicenceFileLocation());
      systemInfo.dump();
      CrashHandler crashHandler = new CrashHandler(projectProperties.getDataDir(), knownErrors);
      // The default handler applies to every thread that has no uncaught-exception handler of its
      // own.
      Thread.setDefaultUncaughtExceptionHandler(crashHandler);

      Thread exitLogger = new Thread(new Runnable() {
         @Override
         public void run() {
            logger.info("Application Exited");
         }
      });
      exitLogger.setName("exitlogger");
      Runtime.getRuntime().addShutdownHook(exitLogger);
      return new BootStrapResponse(crashHandler, systemInfo, licenceStatus);
   }

}
