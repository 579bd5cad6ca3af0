/*
 * Splits a list of column headers into request batches of at most ten. Each batch gets the
 * required dimension header for the category of its first header. The constructor builds every
 * batch up front, and the iterator then hands them out in order.
 */
package seo.spider.googleanalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import seo.spider.googleanalytics.catalog.RequiredDimensions;

class HeaderBatchIterator implements Iterator {
  private final List batches;
  private final Iterator batchIterator;

  HeaderBatchIterator(List headers) {
    this.batches = partition(headers);
    this.batchIterator = batches.iterator();
  }

  @Override
  public boolean hasNext() {
    return batchIterator.hasNext();
  }

  public List nextBatch() {
    return (List)batchIterator.next();
  }

  /** @see java.util.Iterator#remove() */
  @Override
  public void remove() {
    throw new UnsupportedOperationException("remove");
  }

  /** @see java.util.Iterator#next() */
  @SuppressWarnings("rawtypes")
  @Override
  public Object next() {
    return nextBatch();
  }

  public int getBatchCount() {
    return batches.size();
  }

  /**
   * Partition the incoming headers (preserving order) into groups of at most 10,
   * adding the required dimension header to each group that lacks it.
   * The required dimension is taken from the first header of the group.
   */
  private List partition(List allHeaders) {
    List batches = new ArrayList();

    List<GAColumnHeader> currentBatch = new ArrayList<>(10);
    for (GAColumnHeader header : (List<GAColumnHeader>) allHeaders) {
      currentBatch.add(header);

      // At nine headers one slot is left, so the required dimension is put at the front if it is
      // missing. If it is already present, the batch stays at nine and the next header fills it.
      // With 20 headers that all lack it, the batches are 9+1, 9+1 and then 2+1, three in all.
      if (currentBatch.size() == 9) {
        prependRequiredHeader(currentBatch);
      }

      if (currentBatch.size() == 10) {
        batches.add(currentBatch);
        currentBatch = new ArrayList<>(10);
      }
    }

    // A final short batch also gets the required header when it lacks one.
    if (!currentBatch.isEmpty()) {
      prependRequiredHeader(currentBatch);
      batches.add(currentBatch);
    }

    return batches;
  }

  private void prependRequiredHeader(List<GAColumnHeader> currentBatch) {
    GAColumnHeader missingHeader = createMissingHeader(currentBatch);
    if (missingHeader != null) {
      currentBatch.add(0, missingHeader);
    }
  }

  private GAColumnHeader createMissingHeader(List<GAColumnHeader> currentBatch) {
    GAColumnHeader firstHeader = currentBatch.get(0);
    GAColumnHeaderType requiredType = RequiredDimensions.forCategory(firstHeader.getCategory());
    GAColumnHeader header = GAColumnHeader.forType(requiredType);
    // The added header takes the first header's request settings.
    header.setRequestSettings(firstHeader.getRequestSettings());

    for (GAColumnHeader otherHeader : currentBatch) {
      if (otherHeader.getType().equals(requiredType)) {
        header = null;
        break;
      }
    }
    return header;
  }
}
