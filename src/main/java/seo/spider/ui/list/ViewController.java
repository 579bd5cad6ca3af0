package seo.spider.ui.list;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;

import seo.spider.columndata.ColumnData;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.SpiderURLListResultsPanel;
import seo.spider.ui.UIModeConfig;

/**
 * Shows the URL list of a results tab in one form (a flat table or a tree of paths), narrowed by the
 * search text, and shows the selected URL in the details panel.
 */
public abstract class ViewController
{
	protected final ClearableTextField mSearchText;
	protected final DetailsPanel mDetailsPanel;
	protected final SpiderURLListResultsPanel mOwner;
	protected final JLabel mTotalLabel;
	protected final String mViewName;
	protected SpiderURLList mUrlList;
	private SpiderURL mShownUrl;

	/**
	 * @param searchText The field whose text narrows the rows.
	 * @param detailsPanel Told of the selected URL.
	 * @param owner The results panel the view is built for.
	 * @param controlPanel The crawl's control panel (the views do not need it).
	 * @param totalLabel Shows how many rows are shown of how many.
	 * @param viewName The tab's name; the list view keeps its column prefs under it.
	 */
	protected ViewController(ClearableTextField searchText, DetailsPanel detailsPanel, SpiderURLListResultsPanel owner,
			SpiderControlPanel controlPanel, JLabel totalLabel, String viewName)
	{
		mSearchText = searchText;
		mDetailsPanel = detailsPanel;
		mOwner = owner;
		mTotalLabel = totalLabel;
		mViewName = viewName;
	}

	/**
	 * Builds the view of the list; reload fills it.
	 */
	public abstract JComponent createView(SpiderURLList list, UIModeConfig modeConfig);

	/**
	 * Shows the whole list again, narrowed by the current search text, keeping the selection.
	 */
	public abstract void reload();

	/**
	 * Shows the rows added since the last refresh, keeping the selection. Called on every crawl
	 * progress tick, so it does nothing when the list has not changed size.
	 */
	public abstract void refreshRows();

	/**
	 * @return The names of the columns shown, in their order: here the root column and every column
	 *         not hidden by default.
	 */
	public List getVisibleColumns()
	{
		return mUrlList.getColumns().stream()
			.filter(column -> ! column.isHidden())
			.map(ColumnData::getName)
			.collect(Collectors.toList());
	}

	/**
	 * The search text goes to the owner's row filter, which both views apply.
	 */
	protected SearchRowFilter applySearchText()
	{
		SearchRowFilter filter = mOwner.getRowFilter();
		filter.setSearchText(mSearchText.getTextValue());
		return filter;
	}

	protected void showTotal(int shown)
	{
		mTotalLabel.setText("Showing " + shown + " of " + mUrlList.size());
	}

	/**
	 * Shows the URL in the details panel, unless it is already shown there.
	 *
	 * @param url The selected URL, or null when nothing is selected.
	 */
	protected void showSelected(SpiderURL url)
	{
		if (url != mShownUrl)
		{
			mShownUrl = url;
			mDetailsPanel.showUrl(url);
		}
	}
}
