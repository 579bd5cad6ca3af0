package seo.spider.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElement;

/**
 *         Container of all tabbed components of the central area.
 */
public class Tabs extends JPanel implements ActionListener, ChangeListener, OptionsPanel
{
    private static final Logger logger = LogManager.getLogger(Tabs.class.getName());
    private static final long serialVersionUID = 1L;
    private final CrawlResults mResults;
    private final ExportManager mExportManager;
    private final DetailsPanel mDetailsPanel;
    private final SpiderControlPanel mControlPanel;
    private ChartSelectionListener mCrawlOverviewTreeSelectionMgr;
    /**
     * Keys are tab indices. Each is put right after its addTab, so the key always equals the tab's
     * position in mTabbedPane.
     */
    private Map mViewMap;
    private JTabbedPane mTabbedPane;

    /**
     * @param results Data which is common for all of user interface, and indeed spider, of what we have crawled.
     * @param exportManager Exports the tables.
     * @param detailsPanel Details panel.
     * @param control The control panel.
     */
    public Tabs(CrawlResults results, ExportManager exportManager, DetailsPanel detailsPanel, SpiderControlPanel control)
    {
        // A 1x1 grid lets the tabbed pane fill the whole panel.
        super( new GridLayout( 1, 1 ) );

        mResults = results;
        mExportManager = exportManager;
        mDetailsPanel = detailsPanel;
        mControlPanel = control;
        mViewMap = new HashMap();

        mTabbedPane = new JTabbedPane();
        // WRAP_TAB_LAYOUT keeps every tab title visible on extra rows instead of scrolling.
        mTabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        mTabbedPane.addChangeListener( this );
        add( mTabbedPane );
    }

    /**
     * @param crawlOverviewTreeSelectionMgr Selection manager for the crawl overview tree.
     */
    public void setCrawlOverviewTreeSelectionMgr( ChartSelectionListener crawlOverviewTreeSelectionMgr )
    {
        mCrawlOverviewTreeSelectionMgr = crawlOverviewTreeSelectionMgr;
    }

    /**
     * Refresh the rows in all spider tabs.
     */
    public void refreshViews()
    {
        // Every value is a SpiderTabController whose panel is a SpiderURLListResultsPanel; the
        // casts rely on that.
        final Iterator keyIterator = mViewMap.keySet().iterator();
        while (keyIterator.hasNext())
        {
            final Integer i = (Integer) keyIterator.next();
            final SpiderTabController controller = (SpiderTabController) mViewMap.get( i );
            final SpiderURLListResultsPanel panel = (SpiderURLListResultsPanel) controller.getPanel();
            panel.refreshRows();
        }
    }

    /**
     * Reset all tabs, saving and restoring the crawl overview selection around it.
     */
    public void updateViews()
    {
        // The selection is saved before any tab is reset and restored only after all are. Both
        // steps are skipped until a manager is set.
        if (mCrawlOverviewTreeSelectionMgr != null)
        {
            mCrawlOverviewTreeSelectionMgr.saveSelection();
        }

        final Iterator iterator = mViewMap.keySet().iterator();
        while (iterator.hasNext())
        {
            final Integer i = (Integer) iterator.next();
            final SpiderTabController controller = (SpiderTabController) mViewMap.get( i );
            controller.resetTab();
        }

        if (mCrawlOverviewTreeSelectionMgr != null)
        {
            mCrawlOverviewTreeSelectionMgr.restoreSelection();
        }
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        logger.info(e.toString());
    }

    /**
     * Select and switch to a tab.
     * 
     * @param tabName Name of the tab for the element.
     */
    public void selectTab(String tabName)
    {
        for (int i = 0; i < mTabbedPane.getTabCount(); i++)
        {
            if (mTabbedPane.getTitleAt(i).equals(tabName))
            {
                mTabbedPane.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Select and switch to a tab and render it.
     * 
     * @param tabName Name of the tab for the element.
     * @param searchTerm Term to search for.
     */
    public void selectTabAndView( String tabName, String searchTerm )
    {
        selectTab( tabName );

        // If no title matches, selectTab leaves the selection as it was, so the search goes to the
        // tab that was already selected.
        final SpiderTabController controller =
            (SpiderTabController) mViewMap.get( Integer.valueOf(mTabbedPane.getSelectedIndex()) );
        controller.applySearch( searchTerm );
    }

    /**
     * Select and switch to a tab, then to one of its filters.
     * 
     * @param tabName Name of the tab for the element.
     * @param filterName Name of the filter, as listed in the tab's filter combo.
     */
    public void selectFilter( String tabName, String filterName )
    {
        selectTab( tabName );

        // As in selectTabAndView, a title that matches no tab leaves the selected tab to take the filter.
        final SpiderTabController controller =
            (SpiderTabController) mViewMap.get( Integer.valueOf(mTabbedPane.getSelectedIndex()) );
        if (controller != null)
        {
            controller.selectFilter( filterName );
        }
    }

    @Override
    public void applyOptions(UIModeConfig uimode)
    {
        rebuildViews( uimode );
    }

    @Override
    public void setLoading( boolean loadTab )
    {
        // Rows are hidden before each controller is told to load.
        setViewsEnabled( false );

        final Iterator iterator = mViewMap.values().iterator();
        while (iterator.hasNext())
        {
            final SpiderTabController controller = (SpiderTabController) iterator.next();
            controller.setLoading( loadTab );
        }
    }

    @Override
    public void clearResults()
    {
        // Rows are shown again before the controllers clear their results.
        setViewsEnabled( true );

        final Iterator iterator = mViewMap.values().iterator();
        while (iterator.hasNext())
        {
            final SpiderTabController controller = (SpiderTabController) iterator.next();
            controller.clearResults();
        }
    }

    /**
     * State of switched tab changed, by clicking.
     * 
     * @param e The click event.
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged( ChangeEvent e )
    {
        // removeAll and addTab fire change events before the map holds a controller for the index,
        // and an empty pane gives -1. The containsKey check skips those events.
        final int selectedIndex = mTabbedPane.getSelectedIndex();
        if (mViewMap.containsKey( Integer.valueOf( selectedIndex ) ))
        {
            logger.info("User selected tab " + mTabbedPane.getTitleAt( selectedIndex ));
            final SpiderTabController controller =
                (SpiderTabController) mViewMap.get( Integer.valueOf( selectedIndex ) );
            controller.refreshRows();

            // Relies on the overview manager being set before any tab is built and selected.
            mCrawlOverviewTreeSelectionMgr.selectTab( mTabbedPane.getTitleAt(selectedIndex) );
        }
    }

    /**
     * @param enabled Set false to disable the controls while we are loading.
     */
    private void setViewsEnabled(boolean enabled)
    {
        final Iterator keyIterator = mViewMap.keySet().iterator();
        while (keyIterator.hasNext())
        {
            final Integer i = (Integer) keyIterator.next();
            final SpiderTabController controller = (SpiderTabController) mViewMap.get( i );
            controller.setRowsVisible( enabled );
        }
    }

    /**
     * Change in mode and options, rebuild the views so they correspond to what is being used by and
     * available to user.
     */
    private void rebuildViews(UIModeConfig filter)
    {
        // Map and pane are cleared together so indices restart from 0 for the new tab set.
        mViewMap.clear();
        mTabbedPane.removeAll();
        final Iterator searchIterator = mResults.getSeoElements().iterator();
        while (searchIterator.hasNext())
        {
            final SeoElement element = (SeoElement) searchIterator.next();
            // Elements the mode does not allow get neither a tab nor a map entry, so tab indices
            // count only allowed elements.
            if (filter.isElementAllowed( element.getName() ))
            {
                // Each controller captures the current overview manager, so
                // setCrawlOverviewTreeSelectionMgr must be called before rebuilding for the new
                // tabs to see it.
                final SpiderTabController controller =
                    new SpiderTabController( mExportManager,
                                             element,
                                             mDetailsPanel,
                                             mControlPanel,
                                             mCrawlOverviewTreeSelectionMgr,
                                             filter );
                mTabbedPane.addTab( element.getName(), controller.getPanel() );
                mViewMap.put( Integer.valueOf( mTabbedPane.getTabCount() -1 ), controller );
            }
        }
    }
}
