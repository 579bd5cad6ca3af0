/*
 * Holds one ResourceBundle, chosen at construction for the default locale with a UK fallback, and
 * returns plain or argument-filled messages from it.
 */
package uk.co.mivotor.utils.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Translator {

    private static final Logger log = LogManager.getLogger( Translator.class );
    private final ResourceBundle bundle;

    public Translator(String bundleBaseName) {
        this.bundle = loadBundle(bundleBaseName);
    }

    public ResourceBundle getResourceBundle() {
        return bundle;
    }

    public final String getString(String key) {
        return bundle.getString(key);
    }

    /**
     * MessageFormat replaces {0}, {1} and so on with args in order, and treats single quotes as
     * escapes: "Saved {0}" with "a.txt" gives "Saved a.txt".
     */
    public final String getCompoundString(String key, Object... args) {
        return new MessageFormat(bundle.getString(key)).format(args);
    }

    private static ResourceBundle loadBundle(String baseName) {
        ResourceBundle result;

        // try to load a suitable resource bundles depending on the default locale
        // fallback to UK english if there is no specific message for the language / country
        try {
            result = ResourceBundle.getBundle(baseName, Locale.getDefault());
        }
        catch(MissingResourceException mre) {
            log.info("Unable to find resouce for " + Locale.getDefault() + ", defaulting to " + Locale.UK);
            result = ResourceBundle.getBundle(baseName, Locale.UK);
        }

        return result;
    }
}
