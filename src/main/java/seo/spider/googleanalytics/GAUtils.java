package seo.spider.googleanalytics;

import java.math.BigDecimal;
import java.util.List;

public class GAUtils {
  public static float roundToScale(float value, int places) {
    // Goes through Float.toString so the printed decimal is rounded, not the binary value: 2.675f
    // gives 2.68 at two places. Half-up rounds away from zero, so -1.5 at zero places gives -2.
    return new BigDecimal(Float.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
  }

  /**
   * Get the value of the first metric of the specified type.
   * 
   * @param colType to obtain value for
   * @param metrics which may contain colType
   * @param columns headers used to locate the column
   * @return metric value or null
   */
  public static Object getMetricValue(GAColumnHeaderType colType, GAUrlMetrics metrics, GAColumnHeaders columns) {
    Object value = null;
    // Headers come in index order, so the lowest-index header of the type is used; its index is
    // the metric position. Null also results when that metric's value is null.
    for (GAColumnHeader header: columns.getHeaders()) {
      if (header.getType().equals(colType)) {
        value = metrics.get(header.getIndex()).getValue();
        break;
      }
    }
    return value;
  }

  /**
   * Create a list of comma separated column names.
   * @param headers headers whose column names are joined
   * @return a comma separated column names.
   */
  public static String joinColumnNames(List<GAColumnHeader> headers) {
    StringBuilder names = new StringBuilder();
    for(GAColumnHeader header: headers) {
      names.append(header.getColumnName()).append(",");
    }
    // Drops the trailing comma; the list must not be empty, since delete(-1, 0) would throw.
    names.delete(names.length() - 1, names.length());
    return names.toString();
  }
}
