/*
 * Controls one results tab for a SeoElement. It builds a SpiderURLListResultsPanel over the
 * element's first filter and keeps the selected filter index and name in step with the panel's
 * filter combo. Filter changes reload the panel's URL list and notify the ChartSelectionListener,
 * while other panel actions export the current filter's list limited to the panel's visible
 * columns. The remaining methods pass tab-wide requests, such as reset, search, loading state and
 * UI mode, through to the panel.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.SeoElement;

public class SpiderTabController implements ActionListener, OptionsPanel {
	
	/**
	 * The logger is named after Tabs, so these messages appear under that logger's name.
	 */
	private static final Logger logger = LogManager.getLogger(Tabs.class.getName());
	
	private final SeoElement element;
	private final SpiderURLListResultsPanel resultsPanel;
	private final ExportManager exportManager;
	private final ChartSelectionListener filterStore;
	/**
	 * Passed along with every URL list the panel is given.
	 */
	final UIModeConfig options;
	
	
	/**
	 * Index of the current filter in the element's filter array. It picks the URL list, tab name
	 * and filter name used for display and export.
	 */
	private int selectedFilterIndex;
	private String selectedFilter;

	public SpiderTabController(ExportManager exportManager, SeoElement element, DetailsPanel details, SpiderControlPanel spiderControlPanel, ChartSelectionListener filterStore, UIModeConfig options) {
		this.exportManager = exportManager;
		this.element = element;
		this.options = options;
		this.filterStore = filterStore;
		
		String [] filters = this.element.getFilters();
				
		selectedFilterIndex = 0;
		// The element needs at least one filter; an empty array throws here.
		selectedFilter = filters[selectedFilterIndex];

		resultsPanel = new SpiderURLListResultsPanel(
				this.element.getUrlList(selectedFilterIndex),
				filters,
				RowFilterFactory.create(this),
				details,
				exportManager,
				spiderControlPanel,
				options,
				this.element.getName());
		// Filter combo changes and export requests from the panel both arrive at actionPerformed.
		resultsPanel.addActionListener(this);
	}
	
	public JPanel getPanel() {
		return resultsPanel;
	}

	public void actionPerformed(ActionEvent event) {
		// the filters combobox and the export action both report here,
		// the instanceof check on the source tells them apart.
		if (event.getSource() instanceof JComboBox) {
			JComboBox filterSelection = (JComboBox) event.getSource();
			//the user has selected a new filter.
			selectedFilterIndex = filterSelection.getSelectedIndex();
			selectedFilter = (String) filterSelection.getSelectedItem();
			
			// The chart listener is told of the new filter before the panel reloads its rows.
			filterStore.onFilterSelected(element.getName(), selectedFilter);
			
			logger.info("Setting tab " + element.getName() + " to display filter " + selectedFilter);
			
			resultsPanel.setUrlList(element.getUrlList(selectedFilterIndex), options);
		} else {
			// anything else asks for the current table to be exported.
			exportManager.exportTable(
					element.getTabName(selectedFilterIndex), // tab
					element.getFilterName(selectedFilterIndex), // filter
					new FilteredUrlTableModel(element.getUrlList(selectedFilterIndex), resultsPanel.getVisibleColumns())
					);
		}
	}
	
	public void resetTab() {
		logger.info("Resetting tab " + element.getName() + " to display filter " + selectedFilter);
		// The list is reloaded for the stored index, then the filter names are refreshed; the
		// stored index and name stay as they were.
		resultsPanel.setUrlList(element.getUrlList(selectedFilterIndex), options);
		resultsPanel.setFilters(element.getFilters());
	}
	public void setRowsVisible( boolean flag ) {
		resultsPanel.setActive( flag );
	}

	public void refreshRows() {
		resultsPanel.refreshRows();
	}

	public void applySearch( String value ) {
		resultsPanel.setText( value );
	}
	
	@Override
	public void setLoading(boolean enable) {
		// The flag is passed straight through to setControlsEnabled.
		this.resultsPanel.setControlsEnabled( enable );
	}
	
	@Override
	public void clearResults() {
		// Only refreshes the panel's view; the selected filter stays the same.
		this.resultsPanel.refreshView();
	}
	
	@Override
	public void applyOptions( UIModeConfig options ) {
		// Unlike the constructor's options field, which stays fixed, this passes the new mode only
		// to the panel.
		resultsPanel.setUiMode( options );
	}

	/**
	 * Switches to the named filter through the filter combo, as if the user had picked it.
	 */
	public void selectFilter( String filterName ) {
		resultsPanel.selectFilter( filterName );
	}
}
