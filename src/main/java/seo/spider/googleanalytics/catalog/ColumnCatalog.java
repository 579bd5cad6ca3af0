package seo.spider.googleanalytics.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;

/**
 * The Analytics metrics the program can ask for, in the order they are shown.
 */
public final class ColumnCatalog {
  private static final ColumnCatalog INSTANCE = new ColumnCatalog();

  private final List<GAColumnHeader> mSupported = new ArrayList<>();

  private ColumnCatalog() {
    for (GAColumnHeaderType type : GAColumnHeaderType.values()) {
      if (!type.isDimension()) {
        GAColumnHeader header = GAColumnHeader.forType(type);
        header.setIndex(mSupported.size());
        mSupported.add(header);
      }
    }
  }

  public static ColumnCatalog getInstance() {
    return INSTANCE;
  }

  /** The supported metric headers, indexed in catalog order; callers copy before changing one. */
  public List<GAColumnHeader> getSupportedHeaders() {
    return Collections.unmodifiableList(mSupported);
  }
}
