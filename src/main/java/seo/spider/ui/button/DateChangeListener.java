/*
 * Callback that receives the newly chosen date as a Calendar.
 */
package seo.spider.ui.button;

import java.util.Calendar;

public interface DateChangeListener
{
   void dateChanged(Calendar date);
}
