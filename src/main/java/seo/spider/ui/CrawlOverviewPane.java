package seo.spider.ui;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;
import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElement;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * The crawl overview side pane. Its "Overview" tab holds a tree: a Summary node with the crawl's
 * totals, then one node per SEO element the mode allows (user object the SeoElement) with one child
 * per filter (user object the element's ChartDataItem), each showing its live count. The "Site
 * Structure" and "Response Times" tabs hold the crawl depth chart and the response time table and
 * chart. The tabbed pane sits in the DetailPaneHost's split pane, above the chart of the selected
 * element. The element nodes and the tabs follow the mode, and are built by {@link #applyOptions}.
 * <p>
 * Selecting an element node selects its tab in Tabs; selecting a filter node selects that tab and
 * filter. A chart click, or a tab or filter chosen in Tabs, selects the matching tree node. While
 * the pane drives Tabs, or follows them, {@link #mSyncing} is set and the callbacks that would come
 * back are ignored.
 */
public class CrawlOverviewPane extends JPanel implements ChartSelectionListener, OptionsPanel, Refreshable,
		TreeSelectionListener
{
	private static final long serialVersionUID = 1L;
	static final Logger logger = LogManager.getLogger(CrawlOverviewPane.class.getName());

	static final String OVERVIEW_TAB = "Overview";
	static final String SITE_STRUCTURE_TAB = "Site Structure";
	static final String RESPONSE_TIMES_TAB = "Response Times";

	final CrawlModel crawlModel;
	final JTabbedPane tabbedPane;

	private final CrawlResults mResults;
	private final Tabs mTabs;
	private final DetailPaneHost mHost;
	private final DefaultMutableTreeNode mRoot;
	private final DefaultMutableTreeNode mSummaryNode;
	private final DefaultTreeModel mTreeModel;
	private final JTree mTree;
	private final JScrollPane mTreePane;
	private final JTable mResponseTimesTable;
	private final JPanel mResponseTimesPanel;
	private final JPanel mSiteStructurePanel;

	/** True while the tree drives Tabs or follows them, so that their callbacks are not answered. */
	private boolean mSyncing;
	/** The element name and filter label of the node kept by saveSelection (label null for an element node). */
	private String mSavedElement;
	private String mSavedFilter;

	public CrawlOverviewPane(CrawlResults results, Tabs tabs, DetailPaneHost host)
	{
		super(new BorderLayout());
		mResults = results;
		mTabs = tabs;
		mHost = host;
		crawlModel = new CrawlModel(results);

		mRoot = new DefaultMutableTreeNode("Crawl Overview");
		mSummaryNode = new DefaultMutableTreeNode("Summary");
		mSummaryNode.add(new DefaultMutableTreeNode(new EncounteredCountLabel(this)));
		mSummaryNode.add(new DefaultMutableTreeNode(new CrawledCountLabel(this)));
		mSummaryNode.add(new DefaultMutableTreeNode(new InternalUriCountLabel(this)));
		mSummaryNode.add(new DefaultMutableTreeNode(new ExternalUriCountLabel(this)));
		mSummaryNode.add(new DefaultMutableTreeNode(new InternalRobotsBlockedLabel(this)));
		mSummaryNode.add(new DefaultMutableTreeNode(new ExternalRobotsBlockedLabel(this)));
		mRoot.add(mSummaryNode);
		mTreeModel = new DefaultTreeModel(mRoot);
		mTree = new JTree(mTreeModel);
		mTree.setRootVisible(false);
		mTree.setShowsRootHandles(true);
		mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		ZoomScaler.setJtreeRowHeight(mTree);
		mTree.addTreeSelectionListener(this);
		mTreePane = new JScrollPane(mTree);

		mResponseTimesTable = new JPaddedTable(new ResponseTimeTableModel(results.getChartData()));
		for (int i = 0; i < ResponseTimeTableModel.columnWidths.length; i++)
		{
			mResponseTimesTable.getColumnModel().getColumn(i)
					.setPreferredWidth(ZoomScaler.scale(ResponseTimeTableModel.columnWidths[i]));
		}
		mResponseTimesTable.setPreferredScrollableViewportSize(mResponseTimesTable.getPreferredSize());
		mResponseTimesPanel = new JPanel();
		mResponseTimesPanel.setLayout(new BoxLayout(mResponseTimesPanel, BoxLayout.Y_AXIS));
		mResponseTimesPanel.add(new JScrollPane(mResponseTimesTable));
		mSiteStructurePanel = new JPanel(new BorderLayout());

		tabbedPane = new JTabbedPane();
		// A moderate height, so that the host's split pane leaves room for the element chart below.
		tabbedPane.setPreferredSize(ZoomScaler.newDimension(300, 260));
		tabbedPane.addChangeListener(new TabSelectionListener(this));

		// The tree's tabbed pane goes into the host's split pane, above the element chart.
		add(mHost.swapPane(tabbedPane), BorderLayout.CENTER);
		mHost.addResponseTimesChart(mResponseTimesPanel);
		mHost.addSecondaryChart(mSiteStructurePanel);
	}

	/**
	 * Re-reads the live counts into the node texts and the response time table, and refreshes the
	 * charts' values: the response time and crawl depth charts, and the selected element's chart.
	 */
	@Override
	public void refresh()
	{
		crawlModel.update();
		nodesChanged(mRoot);
		mResponseTimesTable.repaint();
		mHost.refreshResponseTimesChart();
		mHost.refreshSecondaryChart();
		final DefaultMutableTreeNode selected = getSelectedNode();
		if (selected != null)
		{
			mHost.expandNode(elementNode(selected));
		}
	}

	@Override
	public void applyOptions(UIModeConfig config)
	{
		saveSelection();
		mSyncing = true;
		try
		{
			while (mRoot.getChildCount() > 1)
			{
				mRoot.remove(1);
			}
			addElementNodes(config);
			mTreeModel.nodeStructureChanged(mRoot);
			mTree.expandPath(new TreePath(mSummaryNode.getPath()));
			addTabs(config);
		}
		finally
		{
			mSyncing = false;
		}
		restoreSelection();
	}

	@Override
	public void setLoading(boolean flag)
	{
		refresh();
	}

	@Override
	public void clearResults()
	{
		refresh();
	}

	/**
	 * Selects the node of the chart's element and item, and that tab and filter.
	 */
	@Override
	public void selectChartItem(String elementTitle, String itemLabel)
	{
		final DefaultMutableTreeNode node = findNode(elementTitle, itemLabel);
		if (node != null)
		{
			selectSilently(node);
			showInTabs(node);
		}
	}

	@Override
	public void onFilterSelected(String elementName, String filterName)
	{
		if (!mSyncing)
		{
			selectSilently(findNode(elementName, filterName));
		}
	}

	@Override
	public void selectTab(String tabName)
	{
		if (!mSyncing)
		{
			selectSilently(findNode(tabName, null));
		}
	}

	@Override
	public void saveSelection()
	{
		final DefaultMutableTreeNode node = getSelectedNode();
		mSavedElement = null;
		mSavedFilter = null;
		if (node != null && node.getUserObject() instanceof SeoElement)
		{
			mSavedElement = ((SeoElement) node.getUserObject()).getName();
		}
		else if (node != null && node.getUserObject() instanceof ChartDataItem)
		{
			final ChartDataItem item = (ChartDataItem) node.getUserObject();
			mSavedElement = item.getParentElement().getName();
			mSavedFilter = item.getLabel();
		}
	}

	/**
	 * Selects the saved node again, if it is still in the tree, and its tab and filter.
	 */
	@Override
	public void restoreSelection()
	{
		final DefaultMutableTreeNode node = mSavedElement == null ? null : findNode(mSavedElement, mSavedFilter);
		if (node != null)
		{
			selectSilently(node);
			showInTabs(node);
		}
	}

	/**
	 * The user (or a chart) selected a node: show its element's chart and, unless the selection
	 * follows Tabs, select its tab and filter there.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		final DefaultMutableTreeNode node = getSelectedNode();
		if (node != null && (node.getUserObject() instanceof SeoElement || node.getUserObject() instanceof ChartDataItem))
		{
			mHost.selectNode(elementNode(node));
			if (!mSyncing)
			{
				showInTabs(node);
			}
		}
		else
		{
			// The Summary, its labels or no node: no element chart.
			mHost.collapse();
		}
	}

	/** Selects the node in the tree without driving Tabs from it. */
	private void selectSilently(DefaultMutableTreeNode node)
	{
		if (node == null)
		{
			return;
		}
		final boolean syncing = mSyncing;
		mSyncing = true;
		try
		{
			final TreePath path = new TreePath(node.getPath());
			mTree.setSelectionPath(path);
			mTree.scrollPathToVisible(path);
		}
		finally
		{
			mSyncing = syncing;
		}
	}

	/** Selects the node's tab and, for a filter node, its filter in Tabs. */
	private void showInTabs(DefaultMutableTreeNode node)
	{
		final boolean syncing = mSyncing;
		mSyncing = true;
		try
		{
			if (node.getUserObject() instanceof SeoElement)
			{
				mTabs.selectTab(((SeoElement) node.getUserObject()).getName());
			}
			else if (node.getUserObject() instanceof ChartDataItem)
			{
				final ChartDataItem item = (ChartDataItem) node.getUserObject();
				mTabs.selectFilter(item.getParentElement().getName(), item.getLabel());
			}
		}
		finally
		{
			mSyncing = syncing;
		}
	}

	/**
	 * The node of the element with the name (or chart title) and, for a non-null label, its filter
	 * node with that label; null if there is none.
	 */
	private DefaultMutableTreeNode findNode(String element, String label)
	{
		for (int i = 1; i < mRoot.getChildCount(); i++)
		{
			final DefaultMutableTreeNode elementNode = (DefaultMutableTreeNode) mRoot.getChildAt(i);
			final SeoElement seoElement = (SeoElement) elementNode.getUserObject();
			if (seoElement.getName().equals(element) || seoElement.getTitle().equals(element))
			{
				if (label == null)
				{
					return elementNode;
				}
				for (int j = 0; j < elementNode.getChildCount(); j++)
				{
					final DefaultMutableTreeNode itemNode = (DefaultMutableTreeNode) elementNode.getChildAt(j);
					if (((ChartDataItem) itemNode.getUserObject()).getLabel().equals(label))
					{
						return itemNode;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The element node itself, or the element node above a filter node: the chart builders make one
	 * category of each child of the node they get.
	 */
	private static DefaultMutableTreeNode elementNode(DefaultMutableTreeNode node)
	{
		return node.getUserObject() instanceof ChartDataItem ? (DefaultMutableTreeNode) node.getParent() : node;
	}

	private DefaultMutableTreeNode getSelectedNode()
	{
		final TreePath path = mTree.getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	private void addElementNodes(UIModeConfig config)
	{
		for (SeoElement element : mResults.getSeoElements())
		{
			if (config.isElementAllowed(element.getName()))
			{
				final DefaultMutableTreeNode elementNode = new DefaultMutableTreeNode(element);
				for (ChartDataItem item : element.getChartItems())
				{
					elementNode.add(new DefaultMutableTreeNode(item));
				}
				mRoot.add(elementNode);
			}
		}
	}

	/** The Overview, Site Structure and Response Times tabs the mode shows; the charts only with a graph view. */
	private void addTabs(UIModeConfig config)
	{
		tabbedPane.removeAll();
		if (config.isShowCrawlOverview())
		{
			tabbedPane.addTab(OVERVIEW_TAB, mTreePane);
		}
		if (config.isShowSiteStructure() && mSiteStructurePanel.getComponentCount() > 0)
		{
			tabbedPane.addTab(SITE_STRUCTURE_TAB, mSiteStructurePanel);
		}
		if (config.isShowResponseTimes())
		{
			tabbedPane.addTab(RESPONSE_TIMES_TAB, mResponseTimesPanel);
		}
	}

	/** Tells the tree that the texts of the node and all below it changed, so their widths are measured again. */
	private void nodesChanged(DefaultMutableTreeNode node)
	{
		final Enumeration nodes = node.breadthFirstEnumeration();
		while (nodes.hasMoreElements())
		{
			mTreeModel.nodeChanged((DefaultMutableTreeNode) nodes.nextElement());
		}
	}

	/**
	 * The crawl's totals that the Summary labels show, counted from the results on each
	 * {@link #update()}.
	 */
	static class CrawlModel
	{
		private final CrawlResults mResults;
		private CrawlSummary mSummary;

		CrawlModel(CrawlResults results)
		{
			mResults = results;
			update();
		}

		CrawlSummary getSummary()
		{
			return mSummary;
		}

		void update()
		{
			mSummary = new CrawlSummary(mResults);
		}
	}

	/**
	 * Totals of the stored URLs: encountered counts every URL the crawl took in (queued ones too),
	 * crawled the stored URLs not blocked by robots.txt.
	 */
	static class CrawlSummary
	{
		private final int mEncounteredCount;
		private int mCrawledCount;
		private int mInternalCount;
		private int mExternalCount;
		private int mInternalBlockedByRobotsCount;
		private int mExternalBlockedByRobotsCount;

		CrawlSummary(CrawlResults results)
		{
			final List<SpiderURL> urls = results.getUrls();
			for (SpiderURL url : urls)
			{
				final boolean blocked = url.getStatusCode() == 0
						&& url.getStatus().startsWith(FetchResponse.BLOCKED_BY_ROBOTS_TXT);
				if (url.isInternal())
				{
					mInternalCount++;
					mInternalBlockedByRobotsCount += blocked ? 1 : 0;
				}
				else
				{
					mExternalCount++;
					mExternalBlockedByRobotsCount += blocked ? 1 : 0;
				}
				mCrawledCount += blocked ? 0 : 1;
			}
			mEncounteredCount = Math.max(urls.size(), results.getStore().getUrlIndex().size());
		}

		int getEncounteredCount()
		{
			return mEncounteredCount;
		}

		int getCrawledCount()
		{
			return mCrawledCount;
		}

		int getInternalCount()
		{
			return mInternalCount;
		}

		int getExternalCount()
		{
			return mExternalCount;
		}

		int getInternalBlockedByRobotsCount()
		{
			return mInternalBlockedByRobotsCount;
		}

		int getExternalBlockedByRobotsCount()
		{
			return mExternalBlockedByRobotsCount;
		}
	}
}
