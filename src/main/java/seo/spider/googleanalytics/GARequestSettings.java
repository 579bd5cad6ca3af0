package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.Objects;

/**
 * How a column is requested: under the account's segment (null) or another one. Columns with the same group
 * key can share a request.
 */
public class GARequestSettings implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String mSegmentId;

  public GARequestSettings() {
    this(null);
  }

  public GARequestSettings(String segmentId) {
    mSegmentId = segmentId;
  }

  /** The segment id, or null for the account's segment. */
  public String getSegmentId() {
    return mSegmentId;
  }

  public String getGroupKey() {
    return mSegmentId == null ? "" : mSegmentId;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof GARequestSettings && Objects.equals(mSegmentId, ((GARequestSettings) obj).mSegmentId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(mSegmentId);
  }

  @Override
  public String toString() {
    return "GARequestSettings [mSegmentId=" + mSegmentId + "]";
  }
}
