/*
 * Sends each report event to every listener in the list, so one report can update several
 * receivers. The CopyOnWriteArrayList lets addListener run on another thread while an event is
 * being sent, because each loop walks a snapshot taken when it started.
 */
package seo.spider.reports;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import seo.spider.spider.SpiderStateUpdate;

/**
 * Passes every call on to each listener added, in the order they were added.
 */
public class CompositeReportListener implements ReportListener
{
   private final List<ReportListener> listeners = new CopyOnWriteArrayList<ReportListener>();

   public void addListener(ReportListener listener)
   {
      listeners.add(listener);
   }

   @Override
   public void onComplete()
   {
      // A listener added during this loop is called from the next event on.
      for (ReportListener listener : listeners)
      {
         listener.onComplete();
      }
   }

   @Override
   public void onError(ReportError error)
   {
      for (ReportListener listener : listeners)
      {
         listener.onError(error);
      }
   }

   @Override
   public void onProgress(SpiderStateUpdate update)
   {
      for (ReportListener listener : listeners)
      {
         listener.onProgress(update);
      }
   }
}
