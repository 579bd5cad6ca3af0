package seo.spider.ui.tree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.SpiderURLListResultsPanel;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.list.SearchRowFilter;
import seo.spider.ui.list.ViewController;

/**
 * Shows the URL list as a tree of its paths: one node per site, then one per path segment. A node whose
 * path is itself a URL of the list stands for that URL.
 */
public class TreeViewController extends ViewController
{
	private DefaultTreeModel mModel;
	private JTree mTree;
	/** The node of each URL shown. */
	private final Map<SpiderURL, PathNode> mNodes = new HashMap<SpiderURL, PathNode>();
	/** The list size at the last refresh. */
	private int mSeenSize = -1;

	public TreeViewController(ClearableTextField searchText, DetailsPanel detailsPanel, SpiderURLListResultsPanel owner,
			SpiderControlPanel controlPanel, JLabel totalLabel, String viewName)
	{
		super(searchText, detailsPanel, owner, controlPanel, totalLabel, viewName);
	}

	@Override
	public JComponent createView(SpiderURLList list, UIModeConfig modeConfig)
	{
		mUrlList = list;
		mNodes.clear();
		mSeenSize = -1;
		mModel = new DefaultTreeModel(new PathNode(mViewName));
		mTree = new JTree(mModel);
		mTree.setName("tree");
		mTree.setRootVisible(false);
		mTree.setShowsRootHandles(true);
		mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		mTree.addTreeSelectionListener(event -> {
			Object node = mTree.getLastSelectedPathComponent();
			showSelected(node == null ? null : ((PathNode) node).mUrl);
		});
		return new JScrollPane(mTree);
	}

	@Override
	public void reload()
	{
		update(applySearchText());
	}

	@Override
	public void refreshRows()
	{
		if (mUrlList.size() != mSeenSize)
		{
			update(mOwner.getRowFilter());
		}
	}

	/**
	 * Brings the tree in line with the URLs of the list that pass the filter: the nodes of URLs gone or
	 * left out are taken away, the new ones added. Nodes that stay keep their expansion and selection.
	 */
	private void update(SearchRowFilter filter)
	{
		mSeenSize = mUrlList.size();
		Set<SpiderURL> passing = new LinkedHashSet<SpiderURL>();
		for (int row = 0; row < mSeenSize; row++)
		{
			SpiderURL url = mUrlList.getUrlAt(row);
			if (url != null && filter.matches(mUrlList, row))
			{
				passing.add(url);
			}
		}
		for (Iterator<Map.Entry<SpiderURL, PathNode>> it = mNodes.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<SpiderURL, PathNode> entry = it.next();
			if (! passing.contains(entry.getKey()))
			{
				removeUrl(entry.getValue());
				it.remove();
			}
		}
		for (SpiderURL url : passing)
		{
			PathNode node = mNodes.get(url);
			if (node == null)
			{
				mNodes.put(url, addUrl(url));
			}
			else
			{
				// URLs are equal by address; a result stored again for the address replaces the earlier one.
				node.mUrl = url;
			}
		}
		// An invisible root that was a leaf when the tree was built stays collapsed until expanded.
		mTree.expandPath(new TreePath(mModel.getRoot()));
		showTotal(mNodes.size());
	}

	private PathNode addUrl(SpiderURL url)
	{
		PathNode node = (PathNode) mModel.getRoot();
		for (String segment : segments(url.getAddress()))
		{
			PathNode child = node.mChildren.get(segment);
			if (child == null)
			{
				child = new PathNode(segment);
				node.mChildren.put(segment, child);
				mModel.insertNodeInto(child, node, node.getChildCount());
			}
			node = child;
		}
		node.mUrl = url;
		mModel.nodeChanged(node);
		return node;
	}

	/**
	 * The node no longer stands for a URL; it goes, with the parents it leaves empty, unless it still
	 * has children.
	 */
	private void removeUrl(PathNode node)
	{
		node.mUrl = null;
		while (node.getParent() != null && node.isLeaf() && node.mUrl == null)
		{
			PathNode parent = (PathNode) node.getParent();
			parent.mChildren.remove(node.mLabel);
			mModel.removeNodeFromParent(node);
			node = parent;
		}
	}

	/**
	 * "https://site.com/a/b/c?x" gives "https://site.com/", "a/", "b/" and "c?x".
	 */
	static String[] segments(String address)
	{
		int scheme = address.indexOf("://");
		int pathStart = address.indexOf('/', scheme < 0 ? 0 : scheme + 3);
		if (pathStart < 0)
		{
			return new String[] { address };
		}
		String path = address.substring(pathStart + 1);
		String[] parts = path.isEmpty() ? new String[0] : path.split("(?<=/)");
		String[] segments = new String[parts.length + 1];
		segments[0] = address.substring(0, pathStart + 1);
		System.arraycopy(parts, 0, segments, 1, parts.length);
		return segments;
	}

	/**
	 * A path segment, with the URL it stands for if any.
	 */
	private static class PathNode extends DefaultMutableTreeNode
	{
		private static final long serialVersionUID = 1L;
		final String mLabel;
		final Map<String, PathNode> mChildren = new HashMap<String, PathNode>();
		SpiderURL mUrl;

		PathNode(String label)
		{
			super(label);
			mLabel = label;
		}
	}
}
