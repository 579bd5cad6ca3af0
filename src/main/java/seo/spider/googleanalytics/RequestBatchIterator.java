/*
 * Walks a map from request groups to header sets and yields every batch of every group in turn,
 * using HeaderBatchIterator to cut each group into batches. The map is kept as given, not copied.
 * total is computed once in the constructor by partitioning every group, and consumed counts
 * nextBatch calls, so together they report progress.
 */
package seo.spider.googleanalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import seo.spider.util.MultiMap;

/**
 * Aggregate several requests into a single iterator.
 */
public class RequestBatchIterator implements Iterator {
  private final MultiMap groups;
  private HeaderBatchIterator batch;
  private Iterator groupIterator;
  private int consumed = 0;
  private int total;

  public RequestBatchIterator(MultiMap requestGroupMap) {
    groups = requestGroupMap;
    groupIterator = groups.entrySet().iterator();

    @SuppressWarnings("unchecked")
    List<GAColumnHeader> firstGroup = Collections.emptyList();
    // With an empty map the first HeaderBatchIterator has no batches, so hasNext is false from the
    // start.
    if (groupIterator.hasNext()) {
      @SuppressWarnings("unchecked")
      Entry<RequestGroup, Set<GAColumnHeader>> entry = (Entry<RequestGroup, Set<GAColumnHeader>>)groupIterator.next();
      Set<GAColumnHeader> group = entry.getValue();
      firstGroup = new ArrayList<>(group);
    }
    batch = new HeaderBatchIterator(firstGroup);

    total = countTotal();
  }

  @Override
  public boolean hasNext() {
    return batch.hasNext() || groupIterator.hasNext();
  }

  @SuppressWarnings("unchecked")
  public List<GAColumnHeader> nextBatch() {
    consumed++;

    // Moves to the next group only when the current one has no batches left. The group's set is
    // copied into a list, in set order, for partitioning.
    if (!batch.hasNext()) {
      Entry<RequestGroup, Set<GAColumnHeader>> entry = (Entry<RequestGroup, Set<GAColumnHeader>>)groupIterator.next();
      Set<GAColumnHeader> group = entry.getValue();
      List<GAColumnHeader> asList = new ArrayList<>(group);
      batch = new HeaderBatchIterator(asList);
    }

    return batch.nextBatch();
  }

  /** @see java.util.Iterator#remove() */
  @Override
  public void remove() {
    throw new UnsupportedOperationException("remove");
  }

  public int getTotal() {
    return total;
  }

  public int getConsumed() {
    return consumed;
  }

  @SuppressWarnings("unchecked")
  private int countTotal() {
    int total = 0;

    // Uses the same partitioning as iteration, so the count matches the batches nextBatch yields.
    // For example, groups of 20 and 5 headers that lack the required dimension give 3 + 1 = 4.
    for (Iterator iterator = groups.entrySet().iterator(); iterator.hasNext();) {
      Entry<RequestGroup, Set<GAColumnHeader>> entry = (Entry<RequestGroup, Set<GAColumnHeader>>)iterator.next();
      Set<GAColumnHeader> group = entry.getValue();
      List<GAColumnHeader> asList = new ArrayList<>(group);
      HeaderBatchIterator iter = new HeaderBatchIterator(asList);

      total += iter.getBatchCount();
    }

    return total;
  }

  /** @see java.util.Iterator#next() */
  @SuppressWarnings("rawtypes")
  @Override
  public Object next() {
    return nextBatch();
  }

}
