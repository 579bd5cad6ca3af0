package seo.spider.reports;

import seo.spider.spider.SpiderStateUpdate;

/**
 * Tells a report's listener how far the writing has got, at most every tenth of a second so the
 * progress window is not flooded.
 */
class ReportProgress
{
   private static final long INTERVAL_MILLIS = 100;

   private final ReportListener listener;
   private final int total;
   private int completed;
   private long lastSent;

   ReportProgress(ReportListener listener, int total)
   {
      this.listener = listener;
      this.total = total;
   }

   /** One more of the total done; url is shown as the note. */
   void step(String url)
   {
      completed++;
      long now = System.currentTimeMillis();
      if (now - lastSent >= INTERVAL_MILLIS || completed == total)
      {
         lastSent = now;
         listener.onProgress(new SpiderStateUpdate(url, completed, total));
      }
   }
}
