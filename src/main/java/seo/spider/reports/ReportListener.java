package seo.spider.reports;

import seo.spider.spider.SpiderStateUpdate;

/**
 * Told how the writing of a report goes. Called on the report writer's thread, never on the event
 * thread.
 */
public interface ReportListener
{
   /** The report has been written and its file closed. */
   void onComplete();

   /** The report could not be written; nothing more follows. */
   void onError(ReportError error);

   /** The report writer has reached another row. */
   void onProgress(SpiderStateUpdate update);
}
