/*
 * Queued by AncestorFocusListener when its component gains an ancestor; requests window focus.
 */
package seo.spider.ui;

class FocusRequestTask implements Runnable {

    final AncestorFocusListener l;

    FocusRequestTask(final AncestorFocusListener l) {
        this.l = l;
    }

    @Override
    public void run() {
        l.component.requestFocusInWindow();
    }
}
