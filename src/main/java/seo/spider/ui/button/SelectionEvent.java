/*
 * Immutable event pairing the firing object with the selected item; only this package can create
 * one.
 */
package seo.spider.ui.button;

public class SelectionEvent
{
   private final Object source;
   private final Object selected;

   SelectionEvent(Object source, Object selected)
   {
      this.source=source;
      this.selected=selected;
   }

   public Object getSelected()
   {
      return selected;
   }
}
