/*
 * Each constant fixes an API name, a column label, a category, a value kind and whether the column
 * is asked for by default. The default Analytics settings copy the catalog's supported headers
 * whose type reports isDefault, so the boolean in each constant decides the starting columns of a
 * crawl.
 */
package seo.spider.googleanalytics;

import seo.spider.googleanalytics.catalog.GAColumnCategory;

/**
 * The Analytics dimensions and metrics the program asks for: API name, column label, category and value
 * kind. The dimensions are the URL dimensions the metrics are reported by.
 */
public enum GAColumnHeaderType {
  /**
   * These two are the only DIMENSION constants and are not defaults; the landing-page path falls
   * under SESSION and the page path under PAGE.
   */
  LANDING_PAGE_PATH("ga:landingPagePath", "Landing Page", GAColumnCategory.SESSION, Kind.DIMENSION, false),
  PAGE_PATH("ga:pagePath", "Page", GAColumnCategory.PAGE, Kind.DIMENSION, false),
  /**
   * The eight constants from SESSIONS to GOAL_VALUE_ALL are the defaults; counts use INTEGER,
   * while rates, averages and money values use DECIMAL.
   */
  SESSIONS("ga:sessions", "Sessions", GAColumnCategory.SESSION, Kind.INTEGER, true),
  PERCENT_NEW_SESSIONS("ga:percentNewSessions", "% New Sessions", GAColumnCategory.SESSION, Kind.DECIMAL, true),
  NEW_USERS("ga:newUsers", "New Users", GAColumnCategory.SESSION, Kind.INTEGER, true),
  BOUNCE_RATE("ga:bounceRate", "Bounce Rate", GAColumnCategory.SESSION, Kind.DECIMAL, true),
  PAGEVIEWS_PER_SESSION("ga:pageviewsPerSession", "Page Views Per Session", GAColumnCategory.SESSION, Kind.DECIMAL, true),
  AVG_SESSION_DURATION("ga:avgSessionDuration", "Avg Session Duration", GAColumnCategory.SESSION, Kind.DECIMAL, true),
  GOAL_CONVERSION_RATE_ALL("ga:goalConversionRateAll", "Goal Conversion Rate All", GAColumnCategory.GOAL, Kind.DECIMAL, true),
  GOAL_COMPLETIONS_ALL("ga:goalCompletionsAll", "Goal Completions All", GAColumnCategory.GOAL, Kind.INTEGER, true),
  GOAL_VALUE_ALL("ga:goalValueAll", "Goal Value All", GAColumnCategory.GOAL, Kind.DECIMAL, true),
  /**
   * The ecommerce and page metrics are left for the user to choose.
   */
  TRANSACTIONS("ga:transactions", "Transactions", GAColumnCategory.ECOMMERCE, Kind.INTEGER, false),
  TRANSACTION_REVENUE("ga:transactionRevenue", "Transaction Revenue", GAColumnCategory.ECOMMERCE, Kind.DECIMAL, false),
  PAGEVIEWS("ga:pageviews", "Page Views", GAColumnCategory.PAGE, Kind.INTEGER, false),
  UNIQUE_PAGEVIEWS("ga:uniquePageviews", "Unique Page Views", GAColumnCategory.PAGE, Kind.INTEGER, false),
  AVG_TIME_ON_PAGE("ga:avgTimeOnPage", "Avg Time on Page", GAColumnCategory.PAGE, Kind.DECIMAL, false),
  EXITS("ga:exits", "Exits", GAColumnCategory.PAGE, Kind.INTEGER, false);

  /** How a value is read from the API's answer. */
  public enum Kind {
    /**
     * INTEGER and DECIMAL mark metric values, and DIMENSION marks the URL key a row is reported
     * by.
     */
    DIMENSION, INTEGER, DECIMAL
  }

  private final String mName;
  private final String mLabel;
  private final GAColumnCategory mCategory;
  private final Kind mKind;
  private final boolean mDefault;

  /**
   * The arguments run in the order name, label, category, kind, default, matching each constant
   * above.
   */
  GAColumnHeaderType(String name, String label, GAColumnCategory category, Kind kind, boolean byDefault) {
    mName = name;
    mLabel = label;
    mCategory = category;
    mKind = kind;
    mDefault = byDefault;
  }

  /** The API name, e.g. ga:sessions. */
  public String getName() {
    return mName;
  }

  public String getLabel() {
    return mLabel;
  }

  public GAColumnCategory getCategory() {
    return mCategory;
  }

  public Kind getKind() {
    return mKind;
  }

  /**
   * True only for LANDING_PAGE_PATH and PAGE_PATH.
   */
  public boolean isDimension() {
    return mKind == Kind.DIMENSION;
  }

  /** Asked for unless the user chooses otherwise. */
  public boolean isDefault() {
    return mDefault;
  }
}
