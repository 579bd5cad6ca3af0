package seo.spider.googleanalytics;

import java.util.ArrayList;

import seo.spider.googleanalytics.metricitems.GAMetricItem;

/**
 * The Analytics metrics of one URL: slot i holds the metric of the column header with index i.
 */
public class GAUrlMetrics extends ArrayList<GAMetricItem> {
  private static final long serialVersionUID = 1L;
}
