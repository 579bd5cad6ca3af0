package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.SpiderURLList;
import seo.spider.ui.list.ListViewController;
import seo.spider.ui.list.SearchRowFilter;
import seo.spider.ui.list.ViewController;

/**
 * The panel of one results tab: filter combo, export button, List/Tree view combo, search field and
 * row count above the view of the selected filter's URL list.
 */
public class SpiderURLListResultsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	static final Logger logger = LogManager.getLogger(SpiderURLListResultsPanel.class);

	final ClearableTextField mSearchText;
	final DetailsPanel mDetailsPanel;
	final SpiderControlPanel mControlPanel;
	final JLabel mTotalLabel;
	final String mViewName;
	private final JComboBox mFilterComboBox;
	private final JComboBox mViewComboBox;
	private final JButton mExportButton;
	private final SearchRowFilter mRowFilter;
	private final ExportManager mExportManager;
	SpiderURLList mSpiderURLList;
	UIModeConfig modeConfig;
	ViewController viewController;
	Component mTableView;

	/**
	 * @param urlList The URL list of the first filter.
	 * @param filters The names of the element's filters.
	 * @param rowFilter The search filter of the tab.
	 * @param detailsPanel Shows the selected URL.
	 * @param exportManager Exports the table, and serves the right-click menu.
	 * @param controlPanel The crawl's control panel.
	 * @param modeConfig What the mode shows.
	 * @param name The tab's name.
	 */
	public SpiderURLListResultsPanel(SpiderURLList urlList, String[] filters, SearchRowFilter rowFilter,
			DetailsPanel detailsPanel, ExportManager exportManager, SpiderControlPanel controlPanel,
			UIModeConfig modeConfig, String name)
	{
		super(new BorderLayout());
		setName(name);
		mSpiderURLList = urlList;
		mRowFilter = rowFilter;
		mDetailsPanel = detailsPanel;
		mExportManager = exportManager;
		mControlPanel = controlPanel;
		this.modeConfig = modeConfig;
		mViewName = name;

		mFilterComboBox = new JComboBox(filters);
		mFilterComboBox.setName("filter");
		mExportButton = new JButton("Export");
		mExportButton.setName("export");
		mViewComboBox = new JComboBox(new String[] { "List", "Tree" });
		mViewComboBox.setName("view");
		mViewComboBox.addActionListener(new ViewSwitchListener(this));
		mSearchText = new ClearableTextField("", 20);
		mSearchText.setName("search");
		mSearchText.setPromptText("Search...");
		mSearchText.addActionListener(event -> {
			logger.info("Searching " + mViewName + " for \"" + mSearchText.getTextValue() + "\"");
			viewController.reload();
		});
		mTotalLabel = new JLabel();
		mTotalLabel.setName("total");

		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new JLabel("Filter:"));
		controls.add(mFilterComboBox);
		controls.add(mExportButton);
		controls.add(mViewComboBox);
		controls.add(mSearchText);
		controls.add(mTotalLabel);
		add(controls, BorderLayout.NORTH);

		viewController = new ListViewController(mSearchText, mDetailsPanel, this, mControlPanel, mTotalLabel, mViewName);
		mTableView = createTableView(mSpiderURLList, this.modeConfig);
		add(mTableView, BorderLayout.CENTER);
		viewController.reload();
	}

	/**
	 * @param listener Told when a filter is picked (the source is the filter combo) or the export button
	 *            is pressed.
	 */
	public void addActionListener(ActionListener listener)
	{
		mFilterComboBox.addActionListener(listener);
		mExportButton.addActionListener(listener);
	}

	public SearchRowFilter getRowFilter()
	{
		return mRowFilter;
	}

	public ExportManager getExportManager()
	{
		return mExportManager;
	}

	JComponent createTableView(SpiderURLList list, UIModeConfig mode)
	{
		return viewController.createView(list, mode);
	}

	/**
	 * Shows another URL list in a new view of the current kind.
	 */
	public void setUrlList(SpiderURLList list, UIModeConfig mode)
	{
		mSpiderURLList = list;
		modeConfig = mode;
		remove(mTableView);
		mTableView = createTableView(list, mode);
		add(mTableView, BorderLayout.CENTER);
		revalidate();
		repaint();
		viewController.reload();
	}

	/**
	 * @return The names of the columns shown, in their order.
	 */
	public List getVisibleColumns()
	{
		return viewController.getVisibleColumns();
	}

	/**
	 * Puts new filter names in the combo, keeping the selected position and telling no listener.
	 */
	public void setFilters(String[] filters)
	{
		int selected = mFilterComboBox.getSelectedIndex();
		ActionListener[] listeners = mFilterComboBox.getActionListeners();
		for (ActionListener listener : listeners)
		{
			mFilterComboBox.removeActionListener(listener);
		}
		mFilterComboBox.setModel(new DefaultComboBoxModel(filters));
		mFilterComboBox.setSelectedIndex(Math.min(selected, filters.length - 1));
		for (ActionListener listener : listeners)
		{
			mFilterComboBox.addActionListener(listener);
		}
	}

	/**
	 * Picks the named filter in the combo, which tells the listeners, unless it is already picked.
	 */
	public void selectFilter(String filterName)
	{
		if (filterName != null && ! filterName.equals(mFilterComboBox.getSelectedItem()))
		{
			mFilterComboBox.setSelectedItem(filterName);
		}
	}

	/**
	 * The controls are off while a crawl runs; the rows stay live.
	 */
	public void setActive(boolean flag)
	{
		setControlsEnabled(flag);
	}

	/**
	 * Shows the rows added since the last refresh, keeping the selection.
	 */
	public void refreshRows()
	{
		viewController.refreshRows();
	}

	/**
	 * Puts the text in the search field and narrows the rows to it.
	 */
	public void setText(String value)
	{
		mSearchText.setTextValue(value);
		viewController.reload();
	}

	public void setControlsEnabled(boolean enable)
	{
		mFilterComboBox.setEnabled(enable);
		mExportButton.setEnabled(enable);
		mViewComboBox.setEnabled(enable);
		mSearchText.setEnabled(enable);
	}

	/**
	 * Shows the whole list again, after a crawl has stopped.
	 */
	public void refreshView()
	{
		viewController.reload();
	}

	/**
	 * Builds the view again for the mode, whose right-click menu depends on it.
	 */
	public void setUiMode(UIModeConfig mode)
	{
		setUrlList(mSpiderURLList, mode);
	}
}
