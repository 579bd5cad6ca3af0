/*
 * Stores a list of column settings in a Preferences object under indexed keys such as colName0 and
 * colWidth0. Reading starts at index 0 and stops at the first missing or empty name. Writing keeps
 * only columns whose shouldSave is true and numbers them without gaps. It then puts an empty name
 * after the last one, so reading stops there, and saves.
 */
package uk.co.mivotor.utils.prefs;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.utils.SortType;

public class PrefsColumnDataIO {
	private final Preferences prefs;

	public PrefsColumnDataIO(final Preferences pPrefs) {
		this.prefs = pPrefs;
	}

	public List<PrefsColumnData> readPrefsColumnDataList() {
		final List<PrefsColumnData> list = new ArrayList<>();

		int index = 0;
		for (PrefsColumnData data = loadColumnData(0); data != null; data = loadColumnData(index)) {
			list.add(data);
			index++;
		}

		return list;
	}

	public void writePrefsColumnDataList(final List<PrefsColumnData> pList) {
		int index = 0;
		// Skipped columns use no index: with three columns where only the middle one is not saved,
		// the other two go to 0 and 1 and the empty name to 2.
		for (int i = 0; i < pList.size(); i++) {
			final PrefsColumnData data = pList.get(i);
			if (data.shouldSave()) {
				writePrefsColumnData(data, index);
				index++;
			}
		}
		// set another flag to say no more
		this.prefs.put(PrefsColumnData.COL_NAME + index, "");

		this.prefs.save();
	}

	public void writePrefsColumnData(final PrefsColumnData pColumnData, final int pIndex) {
		this.prefs.put(PrefsColumnData.COL_NAME + pIndex, pColumnData.getColumnName());
		this.prefs.put(PrefsColumnData.COL_BASE_NAME + pIndex, pColumnData.getColumnBaseName());
		this.prefs.putDouble(PrefsColumnData.COL_WIDTH + pIndex, pColumnData.getWidth());
		this.prefs.putBoolean(PrefsColumnData.COL_VISIBLE + pIndex, pColumnData.isColVisible());
		// The sort type is stored as its ordinal, so reordering SortType changes what stored
		// values mean.
		this.prefs.putInt(PrefsColumnData.COL_SORT + pIndex, pColumnData.getSortType().ordinal());
	}

	public void clear() {
		this.prefs.clear();
	}

	/**
	 * Read PrefsColumnData from the preferences for the given index
	 * 
	 * @param pIndex
	 * @return PrefsColumnData if a name is there, or null if not.
	 */
	private PrefsColumnData loadColumnData(final int pIndex) {
		PrefsColumnData data = null;

		final String name = prefs.get(PrefsColumnData.COL_NAME + pIndex, "");
		if (!name.isEmpty()) {

			final String baseName = this.prefs.get(PrefsColumnData.COL_BASE_NAME + pIndex, "");
			final double width = this.prefs.getDouble(PrefsColumnData.COL_WIDTH + pIndex, 0.0);
			final boolean isVisible = this.prefs.getBoolean(PrefsColumnData.COL_VISIBLE + pIndex, true);
			// A missing sort entry falls back to ASCENDING, and every loaded column is marked to
			// be saved.
			final SortType sortType = SortType.values()[this.prefs.getInt(PrefsColumnData.COL_SORT + pIndex, SortType.ASCENDING.ordinal())];

			data = new PrefsColumnData(name, baseName, width, isVisible, true, sortType);
		}

		return data;
	}

}
