package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 *         Requests focus for a component once it is added to an ancestor.
 */
public class AncestorFocusListener implements AncestorListener {

    /**
     * Package-visible so FocusRequestTask can reach it.
     */
    final JComponent component;

    /**
     * @param component Component to keep track of when appearing to set focus to.
     */
    public AncestorFocusListener(final JComponent component) {
        this.component = component;
        // Registers itself, so creating the listener is all a caller needs to do.
        this.component.addAncestorListener( this );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.AncestorListener#ancestorAdded(javax.swing.event.AncestorEvent)
     */
    @Override
    public void ancestorAdded(AncestorEvent event) {
        // Focus is requested on a later event-queue turn so it runs after the add has finished.
        // This happens again each time the component gains an ancestor.
        SwingUtilities.invokeLater( new FocusRequestTask(this) );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.AncestorListener#ancestorRemoved(javax.swing.event.AncestorEvent)
     */
    @Override
    public void ancestorRemoved(AncestorEvent event) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.AncestorListener#ancestorMoved(javax.swing.event.AncestorEvent)
     */
    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

}
