package seo.spider.googleanalytics.metricitems;

/**
 * A metric value as Analytics returned it: a Long, a Float, or null for none.
 */
public class GAMetricValue implements GAMetricItem {
  private static final long serialVersionUID = 1L;

  private final Object mValue;

  public GAMetricValue(Object value) {
    mValue = value;
  }

  @Override
  public Object getValue() {
    return mValue;
  }

  @Override
  public String toString() {
    return String.valueOf(mValue);
  }
}
