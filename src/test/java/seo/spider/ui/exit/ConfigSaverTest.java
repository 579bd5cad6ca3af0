/*
 * Checks that ConfigSaver stores a config as the defaults under user.home and that loadDefaults
 * applies them to a fresh SpiderConfig. It also checks that reset puts the built-in user agent
 * back, both in the given config and in what the next start loads.
 */
package seo.spider.ui.exit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.ConfigSaver;

class ConfigSaverTest
{
   @TempDir
   Path home;

   @BeforeEach
   void setHome()
   {
      // Set before each test so saved defaults go to the temporary directory and not to the real
      // home.
      System.setProperty("user.home", home.toString());
   }

   @Test
   void savedDefaultsAreLoadedAtTheNextStart()
   {
      SpiderConfig config = new SpiderConfig();
      config.getSettings().mUserAgentConfig.setUserAgent("DefaultsAgent");

      new ConfigSaver().save(null, config);

      SpiderConfig nextStart = new SpiderConfig();
      ConfigSaver.loadDefaults(nextStart);
      assertEquals("DefaultsAgent", nextStart.getSettings().mUserAgentConfig.getUserAgent());
   }

   @Test
   void resetPutsBackTheBuiltInValueAndSavesIt()
   {
      // The built-in value is read from an untouched config before anything is saved, so saved
      // defaults cannot affect it.
      String builtIn = new SpiderConfig().getSettings().mUserAgentConfig.getUserAgent();
      SpiderConfig config = new SpiderConfig();
      config.getSettings().mUserAgentConfig.setUserAgent("DefaultsAgent");
      new ConfigSaver().save(null, config);

      // Reset follows a save, so the assertions below prove the saved "DefaultsAgent" was
      // overwritten as well.
      new ConfigSaver().reset(null, config);

      assertEquals(builtIn, config.getSettings().mUserAgentConfig.getUserAgent());
      SpiderConfig nextStart = new SpiderConfig();
      ConfigSaver.loadDefaults(nextStart);
      assertEquals(builtIn, nextStart.getSettings().mUserAgentConfig.getUserAgent());
   }
}
