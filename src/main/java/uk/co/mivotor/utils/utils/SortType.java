package uk.co.mivotor.utils.utils;

/**
 * Sort order of a table column. The ordinals are stored in the preferences, so the order of the
 * constants must not change.
 */
public enum SortType {
	ASCENDING, DESCENDING, UNSORTED
}
