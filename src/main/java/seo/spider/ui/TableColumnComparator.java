/*
 * Orders table columns by the sort key that ColumnPrefsManager holds for each one. The raw compare
 * casts both arguments, so it sorts only TableColumn instances.
 */
package seo.spider.ui;

import java.util.Comparator;

import javax.swing.table.TableColumn;

class TableColumnComparator implements Comparator{
	
	final ColumnPrefsManager table; 
	
	TableColumnComparator(ColumnPrefsManager table)
	{
		this.table = table;
	}

	
    public int compareColumns(TableColumn a, TableColumn b)
    {
        return table.getColumnData(a).getSortKey().compareTo(
        		table.getColumnData(b).getSortKey());
    }

	@Override
	public int compare(Object a, Object b) 
	{
		return compareColumns((TableColumn) a ,(TableColumn) b);
	}

}
