/*
 * Supplies the ad destination URL dimension and shows its value without the scheme.
 */
package seo.spider.googleanalytics;

import java.util.List;

public class GAAdDestinationUrlDimension extends AbstractGADimension {
  private static final long serialVersionUID = 1L;

  @Override
  public String getDimensionName() {
    return "ga:adDestinationUrl";
  }

  @Override
  public String getQueryDimension() {
    return "ga:adDestinationUrl";
  }

  @Override
  public String formatValue(List dimensionValues) {
    return stripScheme((String) dimensionValues.get(0));
  }

  private String stripScheme(String s) {
    return s.replaceFirst("http[s]?://", "");
  }

  @Override
  public int getValueCount() {
    return 1;
  }
}
