package uk.co.mivotor.utils.utils;

import java.util.Locale;

/**
 * Shared static NumberFormat instances.
 */
public class NumberFormat {
    /** Format with a fixed UK locale, the same for all users. */
    public static final java.text.NumberFormat DEV = java.text.NumberFormat.getNumberInstance(Locale.UK);

    /** Format for the user's default locale. */
    public static final java.text.NumberFormat USER = java.text.NumberFormat.getNumberInstance();

    /**
     * Holds only shared constants, so it is never instantiated.
     */
    private NumberFormat() {
    }
}
