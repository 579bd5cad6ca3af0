/*
 * Writes three column settings to file-backed preferences in a temporary directory and reads them
 * back through a new PrefsColumnDataIO. The column whose fifth constructor argument is false is
 * expected to be missing. The other two keep their name, base name, width, visibility and sort
 * order.
 */
package uk.co.mivotor.utils.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.utils.utils.SortType;

class PrefsColumnDataIOTest {

	@TempDir
	Path tempDir;

	@Test
	void savedColumnsReadBackFromFileWithoutUnsavedOnes() {
		// The file path must be set before getPreferences, so the preferences file goes to the
		// temporary directory.
		PreferencesFactory.setFilePath(tempDir.toString());
		final PrefsColumnData address = new PrefsColumnData("Address", "address", 250.5, true, true, SortType.DESCENDING);
		final PrefsColumnData hidden = new PrefsColumnData("Hidden", "hidden", 10, true, false, SortType.ASCENDING);
		final PrefsColumnData status = new PrefsColumnData("Status", "status", 80, false, true, SortType.UNSORTED);

		new PrefsColumnDataIO(PreferencesFactory.getPreferences(getClass(), "columns"))
				.writePrefsColumnDataList(List.of(address, hidden, status));
		// A second PrefsColumnDataIO reads from a fresh preferences object, so the values must
		// come from what was stored, not from the writer.
		final List<PrefsColumnData> read = new PrefsColumnDataIO(PreferencesFactory.getPreferences(getClass(), "columns"))
				.readPrefsColumnDataList();

		assertEquals(List.of(fields(address), fields(status)), read.stream().map(PrefsColumnDataIOTest::fields).toList());
	}

	private static List<Object> fields(final PrefsColumnData data) {
		// Compared as lists of values; the width 250.5 checks that a fractional width survives
		// storage.
		return List.of(data.getColumnName(), data.getColumnBaseName(), data.getWidth(), data.isColVisible(), data.getSortType());
	}
}
