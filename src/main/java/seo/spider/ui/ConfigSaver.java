package seo.spider.ui;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.SerializationException;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.util.AppVersion;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

/**
 * The user's default configuration: File › Defaults saves the current SpiderConfig to the data
 * directory, and the next start loads it through loadDefaults.
 */
public class ConfigSaver
{
   private static final Logger logger = LogManager.getLogger(ConfigSaver.class.getName());

   private static final String DEFAULTS_FILE = "default.seospiderconfig";

   /**
    * Writes the configuration as the user's defaults.
    */
   public void save(Component parent, SpiderConfig config)
   {
      File file = getDefaultsFile();
      try
      {
         file.getParentFile().mkdirs();
         Files.write(file.toPath(), SerializationUtils.serialize(config.getPersistableState()));
         logger.info("Default configuration saved to '" + file + "'");
      }
      catch (IOException | SerializationException e)
      {
         logger.error("Unable to save default configuration to '" + file + "'", e);
         JOptionPane.showMessageDialog(parent,
               "Unable to save the default configuration: " + e.getMessage(),
               AppVersion.getTitleWithVersion(), JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Puts back the built-in configuration and saves it as the defaults.
    */
   public void reset(Component parent, SpiderConfig config)
   {
      config.restore(new SpiderConfig().getPersistableState());

      save(parent, config);
   }

   /**
    * Loads the saved defaults, if any, into the configuration. A file that cannot be read is
    * logged and the built-in values stay.
    */
   public static void loadDefaults(SpiderConfig config)
   {
      File file = getDefaultsFile();
      if (file.isFile())
      {
         try
         {
            config.restore((SpiderConfigPersistableState) SerializationUtils
                  .deserialize(Files.readAllBytes(file.toPath())));
            logger.info("Default configuration loaded from '" + file + "'");
         }
         catch (IOException | SerializationException | ClassCastException e)
         {
            logger.error("Unable to load default configuration from '" + file + "'", e);
         }
      }
   }

   private static File getDefaultsFile()
   {
      return new File(new ProjectProperties().getDataDir(), DEFAULTS_FILE);
   }
}
