/*
 * Wraps a results table's scroll pane in a layered pane with a small "+" button painted above it,
 * and fills the popup that button opens. A left click fills the popup with one checkbox per
 * distinct label of the configurable columns, each ticked from the saved column prefs. Toggling a
 * box shows or hides every configurable column with that label. A popup-trigger click fills it
 * with a single reset item instead. The popup is emptied and refilled on every click, and is paged
 * by the installed menu scroller.
 */
package seo.spider.ui.util;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.columndata.ColumnData;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.ResultsTableView;
import uk.co.mivotor.resources.strings.UiStrings;
import uk.co.mivotor.utils.prefs.PrefsColumnData;

public class ColumnMenuOverlay
{
	private ResultsTableView table;
	
	final JScrollPane scrollPane;
	final JLayeredPane layeredPane;
	final JButton toggleButton;
	
	private final SpiderURLList urlList;

	JPopupMenu popupMenu;

	public ColumnMenuOverlay(JScrollPane scrollPane, SpiderURLList urlList) {
		// The viewport's view must be a ResultsTableView or this cast throws. It is read before
		// createButton runs, which sizes the button from this table's header.
		this.table = (ResultsTableView) scrollPane.getViewport().getView();
		this.scrollPane = scrollPane;
		this.urlList = urlList;
		layeredPane = new JLayeredPane();

		toggleButton = createButton();

		layeredPane.add(this.scrollPane, JLayeredPane.DEFAULT_LAYER);
		// PALETTE_LAYER sits above DEFAULT_LAYER, so the button is painted over the scroll pane.
		layeredPane.add(toggleButton, JLayeredPane.PALETTE_LAYER);

		layeredPane.addComponentListener(new OverlayComponentListener(this));

		popupMenu = new JPopupMenu();
		// Installed once on this single popup. buildResetMenu and buildColumnMenu later swap its
		// items but keep the popup itself.
		MenuScroller.install(popupMenu, 25);
	}

	public JLayeredPane getLayeredPane()
	{
		return layeredPane;
	}
	
	/**
	 * Only the table field changes. The button keeps the size taken from the first table's header.
	 */
	public void setTable(ResultsTableView table)
	{
		this.table = table;
	}

	private JButton createButton()
	{
		JButton button = new JButton("+");
		button.setMargin(new Insets(0, 0, 0, 0));
		// The button is as wide as the vertical scroll bar and as tall as the table header row.
		button.setSize(scrollPane.getVerticalScrollBar().getPreferredSize().width,
				table.getTableHeader().getPreferredSize().height);
		button.setFont(new Font("SansSerif", Font.PLAIN, buttonFontSize()));

		button.addMouseListener(new PopupButtonListener(this));

		return button;
	}
	
	private int buttonFontSize()
	{
		if(SystemUtils.IS_OS_LINUX)
		{
			return 10;
		}

		return 13;
	}
	
	final void buildResetMenu()
	{
		popupMenu.removeAll();
		
		JMenuItem resetItem = new JMenuItem(UiStrings.resetColumnsLabel());
		resetItem.addActionListener(l -> table.resetColumns());
		
		popupMenu.add(resetItem);
	}
	
	final void buildColumnMenu()
	{
		popupMenu.removeAll();
		
		// The raw list from getDistinctColumns holds PrefsColumnData in saved prefs order, one
		// entry per distinct label.
		for(PrefsColumnData column : (List<PrefsColumnData>) getDistinctColumns())
		{
			// No action command is set, so the button's text, here the label, is what
			// onColumnToggled reads back as the action command.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(getColumnLabel(column));
			item.setState(column.isColVisible());
			item.addActionListener(this::onColumnToggled);
			popupMenu.add(item);
		}
	}
	
	private void onColumnToggled(ActionEvent event)
	{
		String columnLabel = event.getActionCommand();
		
		// Several ColumnData entries can share one label, so every configurable match is shown or
		// hidden together. If none match, an empty list is passed on.
		List<ColumnData> columns = urlList.getColumnDataMap().values().stream()
			.filter(col -> columnLabel.equals(col.getLabel()))
			.filter(col -> col.isConfigurable())
			.collect(Collectors.toList());
		
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) event.getSource();
		
		// The item has already flipped when its action fires, so true means it was just ticked.
		if(item.getState())
		{
			table.showColumns(columns);
		}
		else
		{
			table.hideColumns(columns);
		}
	}
	
	private List getDistinctColumns()
	{
		// Names of the configurable columns. Prefs for any other column are dropped from the menu.
		List<String> configurableColumns = urlList.getConfigurableColumns().stream().map(col -> col.getName()).collect(Collectors.toList());
		
		// The first pref with each label wins. For example, prefs A, B and C, where B and C share
		// a label, keep A and B. Prefs with no matching ColumnData all get the label "" and
		// collapse into one entry.
		return (List) table.getColumnPrefs().stream()
			.filter(col -> configurableColumns.contains(col.getColumnName()))
			.filter(distinctByKey((Function<PrefsColumnData, Object>) column -> getColumnLabel(column)))
			.collect(Collectors.toList());
	}
	
	private String getColumnLabel(PrefsColumnData column)
	{
		// The first ColumnData whose name matches wins, in map iteration order. If nothing
		// matches, the label is the empty string.
		String columnLabel = "";
		
		for(ColumnData col : urlList.getColumnDataMap().values())
		{
			if(col.getName().equals(column.getColumnName()))
			{
				columnLabel = col.getLabel();
				break;
			}
		}
		
		return columnLabel;
	}
	
	private static Predicate distinctByKey(Function keyExtractor)
	{
		// A fresh map is made on each call, so distinctness holds within one stream only.
		// putIfAbsent returns null just the first time a key is seen.
		ConcurrentHashMap seen = new ConcurrentHashMap<>();
		return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
	}
}
