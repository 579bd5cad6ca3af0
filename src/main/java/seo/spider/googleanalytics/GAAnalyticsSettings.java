package seo.spider.googleanalytics;

import java.io.Serializable;
import java.time.LocalDate;

import seo.spider.googleanalytics.catalog.ColumnCatalog;

/**
 * What the crawl asks Analytics for: the metrics and the date range (by default the 30 days up to
 * yesterday).
 */
public class GAAnalyticsSettings implements Serializable {
  private static final long serialVersionUID = 1L;

  private LocalDate mStartDate;
  private LocalDate mEndDate;
  private GAColumnHeaders mHeaders = new GAColumnHeaders();

  public GAAnalyticsSettings() {
    mEndDate = LocalDate.now().minusDays(1);
    mStartDate = mEndDate.minusDays(29);
    for (GAColumnHeader header : ColumnCatalog.getInstance().getSupportedHeaders()) {
      if (header.getType().isDefault()) {
        mHeaders.addHeader(GAColumnHeader.copyOf(header));
      }
    }
  }

  public LocalDate getStartDate() {
    return mStartDate;
  }

  public void setStartDate(LocalDate startDate) {
    mStartDate = startDate;
  }

  public LocalDate getEndDate() {
    return mEndDate;
  }

  public void setEndDate(LocalDate endDate) {
    mEndDate = endDate;
  }

  /** The chosen metrics, indexed in the order they were chosen. */
  public GAColumnHeaders getHeaders() {
    return mHeaders;
  }

  public void setHeaders(GAColumnHeaders headers) {
    mHeaders = headers;
  }
}
