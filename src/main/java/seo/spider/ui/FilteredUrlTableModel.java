/*
 * Presents a SpiderURLList as table data limited to a chosen set of columns, in the order the
 * caller names them. The constructor resolves each requested name to its index among the list's
 * columns once. Each header and cell lookup then maps the visible column number through that index
 * list to the underlying column.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.columndata.ColumnData;
import seo.spider.results.SpiderURLList;

public class FilteredUrlTableModel implements TableData {

	private final SpiderURLList urlList;
	private final List visibleColumns;
	
	public FilteredUrlTableModel(SpiderURLList urlList, List columnNames) {
		this.urlList = urlList;
		
		// Column resolution happens once here, so columns added to the list later are not picked
		// up.
		this.visibleColumns = findColumnIndexes(columnNames);
	}
	
	@Override
	public int getRowCount() {
		return urlList.size();
	}

	@Override
	public int getColumnCount() {
		return visibleColumns.size();
	}

	@Override
	public String getColumnName(int col) {
		// Example: visibleColumns [2, 0] maps visible column 0 to model column 2.
		int modelIndex = (Integer) visibleColumns.get(col);
		return urlList.getColumns().get(modelIndex).getName();
	}

	@Override
	public Object getValueAt(int row, int col) {
		int modelIndex = (Integer) visibleColumns.get(col);
		return urlList.getValueAt(row, modelIndex);
	}
	
	/**
	 * Example: for list columns [Address, Status, Title] and requested names [Title, Missing,
	 * Address], the result is [2, 0]. Missing is dropped, so there are two visible columns, not
	 * three.
	 */
	private List findColumnIndexes(List columnNames) {
		List keptColumns = new ArrayList();
		
		// extract names of all our columns
		List allNames = (List) urlList.getColumns().stream()
			.map(ColumnData::getName)
			.collect(Collectors.toList());
		
		// find each requested column and store the index
		for (String name : (List<String>)columnNames) {
			// indexOf returns the first match, so if two list columns share a name the earlier one
			// is used. A name the caller lists twice is kept twice.
			int index = allNames.indexOf(name);
			if (index != -1) {
				keptColumns.add(index);
			}
		}
		
		return keptColumns;
	}

}
