package seo.spider.googleanalytics.catalog;

/**
 * The group an Analytics column belongs to; it decides the URL dimension the column is reported by.
 */
public enum GAColumnCategory {
  SESSION, GOAL, ECOMMERCE, PAGE
}
