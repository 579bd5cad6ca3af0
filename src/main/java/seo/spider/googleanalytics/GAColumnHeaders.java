package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.googleanalytics.catalog.ColumnCatalog;
import seo.spider.googleanalytics.catalog.RequiredDimensions;
import seo.spider.util.MultiMap;

/**
 * Column headers grouped by request group, each numbered in the order it was added.
 */
public class GAColumnHeaders implements Serializable {
  private static final Logger LOG = LogManager.getLogger(GAColumnHeaders.class.getName());
  private static final long serialVersionUID = 1L;

  /**
   * Headers keyed by request group; a header's group is worked out when it is inserted, so later
   * changes to its settings or category need regroup().
   */
  private MultiMap mRequestGroupMap = MultiMap.create();
  /**
   * Next index to assign, which is also the header count; checkConsistency expects it to equal the
   * number of stored headers.
   */
  private int mIdx = 0;

  public GAColumnHeaders() {}

  /**
   * Copies each of the given headers into this instance.
   * 
   * @param that Headers to copy
   */
  public GAColumnHeaders(GAColumnHeaders that) {
    // addHeader overwrites each copy's index, so the copy is renumbered 0..n-1 in the source's
    // index order.
    for (GAColumnHeader header : that.getHeaders()) {
      addHeader(new GAColumnHeader(header));
    }
  }

  /**
   * Recomputes the entire header to request group mappings.
   */
  public void regroup() {
    checkConsistency();

    // Built as a separate map because getHeaders reads the current map on every pass of the loop.
    final MultiMap newRequestGroupMap = MultiMap.create();
    for (GAColumnHeader header : getHeaders()) {
      newRequestGroupMap.put(requestGroupOf(header), header);
    }
    mRequestGroupMap = newRequestGroupMap;

    checkConsistency();
  }

  /** @return all headers sorted by index */
  @SuppressWarnings("unchecked")
  public List<GAColumnHeader> getHeaders() {
    // The comparator orders by index only, so headers sharing an index collapse into one entry;
    // indices must stay unique.
    Set<GAColumnHeader> headerValues = new TreeSet<>(new ColumnHeaderComparator(this));
    for (Set<GAColumnHeader> group: (Collection<Set<GAColumnHeader>>) mRequestGroupMap.values()) {
      headerValues.addAll(group);
    }
    return new ArrayList<GAColumnHeader>(headerValues);
  }

  /** Add a header, giving it the next index and grouping it by its request group */
  public void addHeader(GAColumnHeader header) {
    header.setIndex(mIdx++);
    mRequestGroupMap.put(requestGroupOf(header), header);
    checkConsistency();
  }

  /**
   * Get the header with the given index.
   * @param i header index
   * @return header
   */
  public GAColumnHeader getHeader(int i) {
    List<GAColumnHeader> headers = getHeaders();
    // Relies on indices being exactly 0..count-1, so that a header's position equals its index.
    assert i < headers.size();

    GAColumnHeader header = headers.get(i);
    assert i == header.getIndex();

    return header;
  }

  /**
   *  @return number of columns
   */
  public int getCount() {
    return mIdx;
  }

  /**
   * Get an iterator over batches of at most ten headers, grouped by request group.
   * 
   * @return An iterator of headers.
   */
  public RequestBatchIterator createIterator() {
    // The iterator holds this instance's map itself, not a copy.
    return new RequestBatchIterator(mRequestGroupMap);
  }

  /**
   * Keeps copies of the incoming headers that are supported, in the order of the supported headers.
   * 
   * @param incoming headers to filter
   * @return filtered headers
   */
  public static GAColumnHeaders filterSupported(GAColumnHeaders incoming) {
    GAColumnHeaders result = new GAColumnHeaders();
    // Result order follows the catalog, not the input; only the first incoming header per key is
    // copied, and indices are reassigned from 0.
    for (GAColumnHeader supported : ColumnCatalog.getInstance().getSupportedHeaders()) {
      for (GAColumnHeader header : incoming.getHeaders()) {
        if (supported.getKey().equals(header.getKey())) {
          result.addHeader(GAColumnHeader.copyOf(header));
          break;
        }
      }
    }
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof GAColumnHeaders))
      return false;
    GAColumnHeaders that = (GAColumnHeaders) obj;
    // Index counts are compared first because headersMatch loops over that.getCount() on both
    // instances.
    boolean ok = Objects.equals(this.mRequestGroupMap, that.mRequestGroupMap) && this.mIdx == that.mIdx;
    if (ok) {
      ok = headersMatch(that);
    }
    return ok;
  }

  /**
   * Always throws, so instances cannot be keys in hash-based maps or sets.
   */
  @Override
  public int hashCode() {
    // mutable
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    return "GAColumnHeaders [mRequestGroupMap=" + mRequestGroupMap + ", mIdx=" + mIdx + "]";
  }

  /*
   * compares the headers index by index
   */
  private boolean headersMatch(GAColumnHeaders that) {
    boolean ok = true;
    for (int i = 0; i < that.getCount(); ++i) {
      if (!this.getHeader(i).equals(that.getHeader(i))) {
        ok = false;
        break;
      }
    }
    return ok;
  }

  private RequestGroup requestGroupOf(GAColumnHeader header) {
    // Headers share a group only when both the settings group key and the required URL dimension
    // of their category match.
    String urlDimension = RequiredDimensions.forCategory(header.getCategory()).getName();
    return new RequestGroup(header.getRequestSettings().getGroupKey(), urlDimension);
  }

  private void checkConsistency() {
    // The check runs only with debug logging enabled, and the assert only when assertions are
    // enabled.
    if (LOG.isDebugEnabled()) {
      if (mIdx != getHeaders().size()) {
        LOG.error(toString());
        LOG.error("values: " + getHeaders());
      }
      assert mIdx == getHeaders().size();
    }
  }
}
