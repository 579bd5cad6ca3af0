package uk.co.mivotor.utils.utils;

/**
 * A choice shown to the user under a localised name.
 */
public interface Translatable
{
	String getLocalizedName();
}
