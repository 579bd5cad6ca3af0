package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.List;

/**
 * An Analytics dimension whose values are turned into the text shown for a row.
 */
public abstract class AbstractGADimension implements Serializable {
  private static final long serialVersionUID = 1L;

  /** The dimension's name in the API. */
  public abstract String getDimensionName();

  /** The dimension asked for in the query. */
  public abstract String getQueryDimension();

  /** The text of a row from its first getValueCount() dimension values. */
  public abstract String formatValue(List dimensionValues);

  public abstract int getValueCount();
}
