package seo.spider.googleanalytics.metricitems;

import java.io.Serializable;

/**
 * One Analytics metric value of a URL.
 */
public interface GAMetricItem extends Serializable {
  /** The value, or null when Analytics returned none. */
  Object getValue();
}
