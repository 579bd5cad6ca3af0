/*
 * Callback for a selection change, given the event that carries the chosen item.
 */
package seo.spider.ui.button;

public interface SelectionListener
{
   void actionPerformed(SelectionEvent event);
}
