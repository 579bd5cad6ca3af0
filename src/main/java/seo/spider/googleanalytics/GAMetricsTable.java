package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import seo.spider.googleanalytics.metricitems.GAMetricItem;

public class GAMetricsTable implements Serializable, Iterable<Entry<String, GAUrlMetrics>> {
  private static final long serialVersionUID = 1L;
  /**
   * Entries are kept and iterated in URL order, natural or by the given comparator.
   */
  private final Map<String, GAUrlMetrics> mTable;
  /**
   * Never below 30; grows to the length of the longest URL added.
   */
  private int mMaxUrlLen = 30;
  /**
   * The columns of the request the metrics came from: slot i of each URL's metrics is header i.
   */
  private GAColumnHeaders mHeaders = new GAColumnHeaders();

  public GAMetricsTable() {
    mTable = new TreeMap<>();
  }
  
  public GAMetricsTable(Comparator<? super String> comparator) {
    mTable = new TreeMap<>(comparator);
  }

  public void addMetrics(String url, GAUrlMetrics metrics) {
    mMaxUrlLen = Math.max(mMaxUrlLen, url.length());
    // For a new URL the given object itself is stored and null comes back, so the merge loop is
    // skipped.
    GAUrlMetrics urlMetrics = getOrCreateMetrics(url, metrics);
    if (null != urlMetrics) {
      // For a known URL only slots still null are filled, so the first non-null value at each
      // position wins; both lists are read by the same position.
      for (int i = 0; i < metrics.size(); ++i) {
        GAMetricItem newMetric = metrics.get(i);
        GAMetricItem oldMetric = urlMetrics.get(i);
        if ((null != newMetric.getValue()) && (null == oldMetric.getValue())) {
          urlMetrics.set(i, newMetric);
        }
      }
    }
  }

  public GAUrlMetrics getMetrics(String url) {
    return mTable.get(url);
  }

  public GAUrlMetrics putMetrics(String url, GAUrlMetrics metrics) {
    return mTable.put(url, metrics);
  }

  public GAColumnHeaders getHeaders() {
    return mHeaders;
  }

  public void setHeaders(GAColumnHeaders headers) {
    mHeaders = headers;
  }

  /** The URLs Analytics returned metrics for, in table order. */
  public Collection<String> getUrls() {
    return new ArrayList<>(mTable.keySet());
  }

  @Override
  public Iterator<Entry<String, GAUrlMetrics>> iterator() {
    return mTable.entrySet().iterator();
  }

  /** Returns the stored metrics for the URL, or stores the given ones and returns null. */
  private GAUrlMetrics getOrCreateMetrics(String url, GAUrlMetrics metrics) {
    GAUrlMetrics urlMetrics = getMetrics(url);
    if (urlMetrics == null) {
      urlMetrics = putMetrics(url, metrics);
    }
    return urlMetrics;
  }
}
