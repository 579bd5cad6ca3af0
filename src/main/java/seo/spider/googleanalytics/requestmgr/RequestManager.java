/*
 * Runs Analytics reporting queries (data.ga.get) for the chosen columns batch by batch on one
 * daemon worker thread, and turns each returned row into a per-URL list with a slot for every
 * requested column. A request call, under the monitor, records the view, dates, segment and
 * columns, works out how many batches to skip, opens a new gate generation and queues run on the
 * worker. The worker tests that generation before each page and again before recording progress or
 * finishing, so a cancelled or superseded run stops without reporting. mBatchesDone, read and
 * written under the monitor, is what lets a repeated identical request carry on.
 */
package seo.spider.googleanalytics.requestmgr;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.model.GaData;

import seo.spider.google.service.RequestGate;
import seo.spider.googleanalytics.GAAccountConfig;
import seo.spider.googleanalytics.GAAnalyticsSettings;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.GAColumnHeaders;
import seo.spider.googleanalytics.GAMetricsTable;
import seo.spider.googleanalytics.GAUrlMetrics;
import seo.spider.googleanalytics.GAUtils;
import seo.spider.googleanalytics.GaApiRequestData;
import seo.spider.googleanalytics.RequestBatchIterator;
import seo.spider.googleanalytics.RequestListener;
import seo.spider.googleanalytics.metricitems.GAMetricValue;

/**
 * Asks Analytics for the metrics of every page of the account's view, one query per batch of
 * RequestBatchIterator (paged), on a thread of its own, and hands each batch's answer to the listener.
 * Requests can be paused, resumed and cancelled between pages; a request for the same view, dates and
 * columns as the last one carries on after the batches already done.
 */
public class RequestManager {
  private static final Logger LOG = LogManager.getLogger(RequestManager.class);
  /** Rows asked for per page of a query. */
  static final int PAGE_SIZE = 1000;

  /**
   * One thread runs queued requests in turn, so a new request's run starts only after the previous
   * run returns; daemon so it does not keep the JVM alive.
   */
  private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "GA requests");
    thread.setDaemon(true);
    return thread;
  });
  /**
   * The worker checks its generation here with await before each page and isCurrent before each
   * state change; a false answer ends the run with no listener call.
   */
  private final RequestGate mGate = new RequestGate();
  /**
   * Volatile because these are set from other threads and read on the worker.
   */
  private volatile Analytics mAnalytics;
  private volatile RequestListener mListener;
  /** The last request and its columns, and how many of its batches are done. */
  private GaApiRequestData mLastRequest;
  private GAColumnHeaders mLastHeaders;
  /**
   * Written by the worker and read by request(), both while holding this object's monitor.
   */
  private int mBatchesDone;
  /**
   * Volatile so isComplete can read it without the lock.
   */
  private volatile boolean mRunning;

  public void setRequestListener(RequestListener listener) {
    mListener = listener;
  }

  public void setAnalytics(Analytics analytics) {
    mAnalytics = analytics;
  }

  /** Cancels the requests and forgets the client and the batches done. */
  public synchronized void reset() {
    // Cancelling first makes the running worker's later generation checks fail, so it stops
    // reporting before the stored request is forgotten.
    cancelRequests();
    mAnalytics = null;
    mLastRequest = null;
    mLastHeaders = null;
    mBatchesDone = 0;
  }

  /** Requests the batches not done yet for these columns. */
  public synchronized void requestData(GAAccountConfig account, Object analyticsSettings, List headers) {
    // The settings must be a GAAnalyticsSettings; any other type throws ClassCastException here.
    request(account, (GAAnalyticsSettings) analyticsSettings, headers, false);
  }

  /** Requests every batch for these columns. */
  public synchronized void requestAllData(GAAccountConfig account, Object analyticsSettings, List headers) {
    request(account, (GAAnalyticsSettings) analyticsSettings, headers, true);
  }

  public synchronized void cancelRequests() {
    mGate.cancel();
    // Cleared at once, so isComplete is true even while the worker finishes the page it is on.
    mRunning = false;
  }

  public void pauseRequests() {
    mGate.pause();
  }

  public void resumeRequests() {
    mGate.resume();
  }

  public boolean isComplete() {
    return !mRunning;
  }

  @SuppressWarnings("unchecked")
  private void request(GAAccountConfig account, GAAnalyticsSettings settings, List headers, boolean all) {
    // The view, the dates as strings and the account segment form the key that, together with the
    // columns, decides whether a request resumes.
    GaApiRequestData request = new GaApiRequestData(account.getProfileId(), settings.getStartDate().toString(),
        settings.getEndDate().toString(), account.getSegmentId());
    GAColumnHeaders columns = new GAColumnHeaders();
    for (GAColumnHeader header : (List<GAColumnHeader>) headers) {
      columns.addHeader(GAColumnHeader.copyOf(header));
    }
    // Example: after 3 of 5 batches, requestData with the same view, dates and columns gives skip
    // 3 and the worker starts at batch 4; requestAllData or any change starts again from 0.
    if (all || !request.equals(mLastRequest) || !columns.equals(mLastHeaders)) {
      mBatchesDone = 0;
    }
    mLastRequest = request;
    mLastHeaders = columns;
    int skip = mBatchesDone;
    long generation = mGate.open();
    mRunning = true;
    LOG.info("Requesting " + request + " for " + columns.getCount() + " columns, skipping " + skip + " batches");
    // The worker gets the request, columns and skip as its own values, since the fields may be
    // replaced by the next call before it runs.
    mExecutor.execute(() -> run(generation, request, columns, skip));
  }

  private void run(long generation, GaApiRequestData request, GAColumnHeaders columns, int skip) {
    // Read once, so a listener set during the run does not receive only part of it.
    RequestListener listener = mListener;
    if (listener == null) {
      LOG.warn("No listener for the Analytics data");
      mRunning = false;
      return;
    }
    try {
      RequestBatchIterator batches = columns.createIterator();
      while (batches.hasNext()) {
        List<GAColumnHeader> batch = batches.nextBatch();
        // getConsumed counts this batch too, so with skip 3 batches 1 to 3 are passed over;
        // nextBatch must still be called to move the iterator on.
        if (batches.getConsumed() <= skip) {
          continue;
        }
        GAMetricsTable table = query(generation, request, columns, batch);
        if (table == null) {
          // A stale run returns without touching mRunning, which may by now belong to a newer
          // request.
          return;
        }
        // Progress is stored under the monitor after the generation check, so an old run cannot
        // overwrite the count a newer request reads.
        synchronized (this) {
          if (!mGate.isCurrent(generation)) {
            return;
          }
          mBatchesDone = batches.getConsumed();
        }
        // Listener calls are made outside the lock.
        listener.onMetrics(table);
        listener.onProgress(batches.getConsumed(), batches.getTotal());
      }
      synchronized (this) {
        if (!mGate.isCurrent(generation)) {
          return;
        }
        mRunning = false;
      }
      listener.onComplete();
    } catch (InterruptedException e) {
      // Restores the interrupt flag; no listener call is made and mRunning is left as it is.
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      LOG.warn("Analytics request failed " + e, e);
      // Only the current generation clears mRunning and reports onError.
      synchronized (this) {
        if (!mGate.isCurrent(generation)) {
          return;
        }
        mRunning = false;
      }
      listener.onError(e);
    }
  }

  /**
   * Every page of one batch's query, keyed by the URL dimension's value; null when cancelled.
   */
  private GAMetricsTable query(long generation, GaApiRequestData request, GAColumnHeaders columns, List<GAColumnHeader> batch)
      throws Exception {
    // Splits the batch into its URL dimension and its metrics; if several dimensions are present,
    // the last one is used.
    GAColumnHeader dimension = null;
    List<GAColumnHeader> metrics = new java.util.ArrayList<>();
    for (GAColumnHeader header : batch) {
      if (header.getType().isDimension()) {
        dimension = header;
      } else {
        metrics.add(header);
      }
    }
    // A segment on the first header's request settings overrides the account's; null falls back to
    // the account's, and an empty one sends no segment.
    String segmentId = batch.get(0).getRequestSettings().getSegmentId();
    if (segmentId == null) {
      segmentId = request.getSegmentId();
    }
    Analytics.Data.Ga.Get get = mAnalytics.data().ga()
        .get("ga:" + request.getProfileId(), request.getStartDate(), request.getEndDate(), GAUtils.joinColumnNames(metrics))
        .setDimensions(dimension.getColumnName())
        .setQuotaUser(request.getQuotaUser())
        .setMaxResults(PAGE_SIZE);
    if (segmentId != null && !segmentId.isEmpty()) {
      get.setSegment(segmentId);
    }
    GAMetricsTable table = new GAMetricsTable();
    table.setHeaders(columns);
    // Start indexes are 1-based. Example: 2500 total results fetch pages at 1, 1001 and 2001, then
    // start becomes 2501 and the loop stops.
    int start = 1;
    while (true) {
      if (!mGate.await(generation)) {
        return null;
      }
      GaData data = get.setStartIndex(start).execute();
      List<List<String>> rows = data.getRows();
      if (rows == null || rows.isEmpty()) {
        break;
      }
      for (List<String> row : rows) {
        // The first cell is the dimension value and becomes the row's key.
        table.addMetrics(row.get(0), toMetrics(columns.getCount(), metrics, row));
      }
      start += rows.size();
      // A missing total ends the query after the first page.
      if (data.getTotalResults() == null || start > data.getTotalResults()) {
        break;
      }
    }
    return table;
  }

  /** A slot per column of the request; the row holds the dimension, then the batch's metrics in order. */
  private static GAUrlMetrics toMetrics(int count, List<GAColumnHeader> metrics, List<String> row) {
    GAUrlMetrics urlMetrics = new GAUrlMetrics();
    // Every column of the request gets an empty slot first, so set can place each metric by its
    // catalog index.
    for (int i = 0; i < count; ++i) {
      urlMetrics.add(new GAMetricValue(null));
    }
    for (int i = 0; i < metrics.size(); ++i) {
      GAColumnHeader header = metrics.get(i);
      // Example: with 10 columns and a batch of metrics indexed 3 and 7, slot 3 takes row cell 1,
      // slot 7 takes cell 2, and the rest stay null.
      urlMetrics.set(header.getIndex(), new GAMetricValue(parse(header.getType(), row.get(i + 1))));
    }
    return urlMetrics;
  }

  private static Object parse(GAColumnHeaderType type, String value) {
    // Empty cells become null; an integer column that does not parse throws NumberFormatException,
    // which run reports through onError; other kinds are floats rounded to 2 places.
    if (value == null || value.isEmpty()) {
      return null;
    }
    if (type.getKind() == GAColumnHeaderType.Kind.INTEGER) {
      return Long.valueOf(value);
    }
    return GAUtils.roundToScale(Float.parseFloat(value), 2);
  }
}
