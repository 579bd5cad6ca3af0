package seo.spider.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import seo.spider.results.CrawlResults;

/**
 *         Keeps track of the spider state, whether we have results and the current
 *         mode filter, and tells listeners of changes.
 */
public class UIStateCoordinator {
    private final CrawlResults results;

    private boolean restoring;
    /**
     * Starts IDLE and returns to IDLE on stop and reset. Only start sets ACTIVE and only pause
     * sets PAUSED.
     */
    private UIStateCoordinatorState state = UIStateCoordinatorState.IDLE;
    private List listeners;
    private UIModeConfig filter;

    /**
     * @param results
     *            All the data from ongoing crawls.
     */
    public UIStateCoordinator(CrawlResults results) {
        this.results = results;
        this.restoring = false;

        listeners = new LinkedList();
        // Stays null until the first setFilter, so reapplyFilter does nothing before then.
        this.filter = null;
    }

    /**
     * @param listener
     *            Somewhere affected by state changes.
     */
    public void addListener(OptionsPanel listener) {
        // Adding the same listener twice notifies it twice.
        this.listeners.add( listener );
    }

    /**
     * @return What the spider is currently doing.
     */
    public UIStateCoordinatorState getState() {
        return state;
    }

    /**
     * @return true if coordinator is active, ie the user is crawling.
     */
    public boolean isActive() {
        return state == UIStateCoordinatorState.ACTIVE;
    }

    /**
     * @return true if we have any crawl results.
     */
    public boolean hasResults() {
        // True as soon as the crawl data holds one entry, whatever the state.
        return !results.getCrawlData().entries.isEmpty();
    }

    /**
     * @param mode
     *            Redraw everything, with new mode filter applied.
     */
    public void setFilter(UIModeConfig mode) {
        // Listeners are updated before the filter is stored. If one throws, the previous filter
        // stays as the one reapplied.
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            final OptionsPanel option = (OptionsPanel) iter.next();
            option.applyOptions( mode );
        }

        this.filter = mode;
    }

    /**
     * Reapply the last filter, if any.
     */
    public void reapplyFilter() {
        if (filter != null) {
            setFilter( filter );
        }
    }

    /**
     * @param restored
     *            Whether restoring from state.
     */
    public void start(boolean restored) {
        // State is set before listeners hear of it, so they see ACTIVE while handling setLoading.
        state = UIStateCoordinatorState.ACTIVE;

        restoring = !restored;

        notifyStarted( restored );
    }

    /**
     * Spider stopped.
     */
    public void stop() {
        state = UIStateCoordinatorState.IDLE;

        notifyStopped();
    }

    /**
     * Spider paused.
     */
    public void pause() {
        state = UIStateCoordinatorState.PAUSED;

        // Pause notifies listeners just like stop, so they clear their results either way; only
        // the state differs.
        notifyStopped();
    }

    /**
     * @param restored
     *            Whether restored or fresh Start.
     */
    private void notifyStarted(boolean restored) {
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            final OptionsPanel option = (OptionsPanel) iter.next();
            option.setLoading( restored );
        }
    }

    /**
     * Tell listeners we have stopped.
     */
    private void notifyStopped() {
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            final OptionsPanel option = (OptionsPanel) iter.next();
            option.clearResults();
        }
    }

    /**
     * Reset state and restore flag.
     */
    public void reset() {
        // Unlike stop, this notifies no listeners.
        state = UIStateCoordinatorState.IDLE;
        restoring = false;
    }

    /**
     * Clear the restore flag.
     */
    public void clearRestoreFlag() {
        restoring = false;
    }

    /**
     * @return The restore flag.
     */
    public boolean isRestoring() {
        return restoring;
    }

}
