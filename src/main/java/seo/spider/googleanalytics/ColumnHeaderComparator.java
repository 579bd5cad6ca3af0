/*
 * Orders column headers by their numeric index alone, so two headers with equal indexes compare as
 * equal and a TreeSet using this comparator keeps only one of them.
 */
package seo.spider.googleanalytics;

import java.util.Comparator;

class ColumnHeaderComparator implements Comparator<GAColumnHeader> {
  final GAColumnHeaders mHeaders;

  ColumnHeaderComparator(GAColumnHeaders headers) {
    mHeaders = headers;
  }

  public int compareByIndex(GAColumnHeader o1, GAColumnHeader o2) {
    return Integer.compare(o1.getIndex(), o2.getIndex());
  }

  @Override
  public int compare(GAColumnHeader o1, GAColumnHeader o2) {
    return compareByIndex(o1, o2);
  }
}
