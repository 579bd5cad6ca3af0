/*
 * Restores the side, detail, main and preview dividers in that order; WindowLayoutManager queues
 * it with invokeLater after setting the window bounds.
 */
package seo.spider.ui;

class LayoutRestorer implements Runnable {

   final WindowLayoutManager layout;

   LayoutRestorer(WindowLayoutManager layout) {
      this.layout = layout;
   }

   public void run() {
      this.layout.restoreSideDivider();
      this.layout.restoreDetailDivider();
      this.layout.restoreMainDivider();
      this.layout.restorePreviewDivider();
   }

}
