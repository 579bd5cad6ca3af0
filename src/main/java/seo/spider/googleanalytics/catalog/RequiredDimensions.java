package seo.spider.googleanalytics.catalog;

import seo.spider.googleanalytics.GAColumnHeaderType;

/**
 * The URL dimension each category of columns is reported by: session, goal and ecommerce metrics by the
 * landing page, page metrics by the page.
 */
public final class RequiredDimensions {
  private RequiredDimensions() {
  }

  public static GAColumnHeaderType forCategory(GAColumnCategory category) {
    return category == GAColumnCategory.PAGE ? GAColumnHeaderType.PAGE_PATH : GAColumnHeaderType.LANDING_PAGE_PATH;
  }
}
