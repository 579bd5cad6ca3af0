package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.Objects;

/**
 * The columns that can be asked for in one query: the same request settings and the same URL dimension.
 */
public class RequestGroup implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String mGroupKey;
  private final String mUrlDimension;

  public RequestGroup(String groupKey, String urlDimension) {
    mGroupKey = groupKey;
    mUrlDimension = urlDimension;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof RequestGroup))
      return false;
    RequestGroup that = (RequestGroup) obj;
    return Objects.equals(mGroupKey, that.mGroupKey) && Objects.equals(mUrlDimension, that.mUrlDimension);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mGroupKey, mUrlDimension);
  }

  @Override
  public String toString() {
    return "RequestGroup [mGroupKey=" + mGroupKey + ", mUrlDimension=" + mUrlDimension + "]";
  }
}
