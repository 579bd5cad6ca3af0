package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.Objects;

import seo.spider.googleanalytics.catalog.GAColumnCategory;

/**
 * One Analytics column: its type, its place (index) among the columns of a request, and how it is requested.
 * The hash code rests on the type alone, which never changes, so a header can sit in a hash set while its
 * index and settings change.
 */
public class GAColumnHeader implements Serializable {
  private static final long serialVersionUID = 1L;

  private final GAColumnHeaderType mType;
  private int mIndex;
  private GARequestSettings mRequestSettings;

  public GAColumnHeader(GAColumnHeaderType type, GARequestSettings requestSettings) {
    mType = type;
    mRequestSettings = requestSettings;
  }

  public GAColumnHeader(GAColumnHeader that) {
    this(that.mType, that.mRequestSettings);
    mIndex = that.mIndex;
  }

  public static GAColumnHeader copyOf(GAColumnHeader header) {
    return new GAColumnHeader(header);
  }

  /** A header of the type under the account's segment. */
  public static GAColumnHeader forType(GAColumnHeaderType type) {
    return new GAColumnHeader(type, new GARequestSettings());
  }

  public int getIndex() {
    return mIndex;
  }

  public void setIndex(int index) {
    mIndex = index;
  }

  /** The catalog key: the API name. */
  public String getKey() {
    return mType.getName();
  }

  public GAColumnCategory getCategory() {
    return mType.getCategory();
  }

  public GARequestSettings getRequestSettings() {
    return mRequestSettings;
  }

  public void setRequestSettings(GARequestSettings requestSettings) {
    mRequestSettings = requestSettings;
  }

  public GAColumnHeaderType getType() {
    return mType;
  }

  /** The name the API knows the column by. */
  public String getColumnName() {
    return mType.getName();
  }

  /** The label of the column in the results. */
  public String getLabel() {
    return mType.getLabel();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof GAColumnHeader))
      return false;
    GAColumnHeader that = (GAColumnHeader) obj;
    return mType == that.mType && mIndex == that.mIndex && Objects.equals(mRequestSettings, that.mRequestSettings);
  }

  @Override
  public int hashCode() {
    return mType.hashCode();
  }

  @Override
  public String toString() {
    return "GAColumnHeader [mType=" + mType + ", mIndex=" + mIndex + ", mRequestSettings=" + mRequestSettings + "]";
  }
}
