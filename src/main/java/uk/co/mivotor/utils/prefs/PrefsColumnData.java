package uk.co.mivotor.utils.prefs;

import uk.co.mivotor.utils.utils.SortType;

/**
 * The saved layout of one table column. Columns with shouldSaveFlag false are skipped by
 * PrefsColumnDataIO.
 */
public class PrefsColumnData {

	/**
	 * The column index is appended to each key when stored, e.g. "colName0" or "colWidth3".
	 */
	public static final String COL_NAME = "colName";
	public static final String COL_BASE_NAME = "colBaseName";
	public static final String COL_WIDTH = "colWidth";
	public static final String COL_VISIBLE = "colVisible";
	public static final String COL_SORT = "colSort";

	private final String columnName;
	private final String columnBaseName;

	// 0 is the default when no width is stored.
	private double width;
	private boolean colVisible;
	/**
	 * Fixed at construction. Columns read back from preferences always have it set to true.
	 */
	private final boolean shouldSaveFlag;
	private SortType sortType;

	/**
	 * Constructor
	 * 
	 * @param pColumnName
	 * @param pColumnBaseName
	 * @param pWidth
	 * @param pIsVisible
	 * @param pShouldSaveFlag
	 * @param pSortType
	 */
	public PrefsColumnData(final String pColumnName, final String pColumnBaseName, final double pWidth, final boolean pIsVisible,
			final boolean pShouldSaveFlag, final SortType pSortType) {
		columnName = pColumnName;
		columnBaseName = pColumnBaseName;
		width = pWidth;
		colVisible = pIsVisible;
		shouldSaveFlag = pShouldSaveFlag;
		sortType = pSortType;
	}

	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @return the columnBaseName
	 */
	public String getColumnBaseName() {
		return columnBaseName;
	}

	/**
	 * @return the width
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * @param pWidth
	 *          the width to set
	 */
	public void setWidth(final double pWidth) {
		width = pWidth;
	}

	/**
	 * @return the isVisible
	 */
	public boolean isColVisible() {
		return colVisible;
	}
	
	/**
	 * @return whether this column should be saved
	 */
	public boolean shouldSave() {
		return this.shouldSaveFlag;
	}

	/**
	 * @param pIsVisible
	 *          the isVisible to set
	 */
	public void setColVisible(final boolean pIsVisible) {
		colVisible = pIsVisible;
	}

	/**
	 * @return the sortType
	 */
	public SortType getSortType() {
		return sortType;
	}

	@Override
	public String toString() {
		return "PrefsColumnData [" + ", mColumnName=" + columnName + ", mColumnBaseName=" + columnBaseName + ", mWidth=" + width
				+ ", mIsVisible=" + colVisible + ", mShouldSave=" + shouldSaveFlag + ", mSortType=" + sortType + "]";
	}

}
