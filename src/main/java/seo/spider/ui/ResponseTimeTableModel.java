/*
 * Read-only table model over ResponseTimeStats with three columns: a response-time bucket label,
 * the number of URIs in that bucket, and its share of the total. The row count comes from the
 * stats' bucket count. setValueAt and listener registration are ignored, so attached tables are
 * never told of changes.
 */
package seo.spider.ui;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import seo.spider.results.ResponseTimeStats;

/**
 * TableModel to support the Response Time Analysis Results Panel
 *
 */
public class ResponseTimeTableModel implements TableModel {

	/**
	 * Public widths for the three columns, in the same order as columnNames.
	 */
	public static final int [] columnWidths = {75, 5, 5};
	private static String [] columnNames = {"Response Time (In Seconds)", "Number of URI", "% of Total"};
	private static Class [] columnClasses = {Integer.class, Integer.class, Double.class};
	private final ResponseTimeStats statistics;
	
	/**
	 * Constructor.
	 * @param statistics The raw data for the table model to use
	 */
	ResponseTimeTableModel(
			ResponseTimeStats statistics)		 
	{
				
		this.statistics = statistics;
		
	}
	
	public int getRowCount() {
		return statistics.getBucketCount();
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
		
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	public Class getColumnClass(int col) {		
		return columnClasses[col];				
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public Object getValueAt(int row, int col) {
		// Any column outside 0 to 2 yields this empty string.
		Object value = "";
		// Example: row 0 shows 1 and row 9 shows 10. Row 10 shows the string "10+" (10 + "+")
		// rather than 11.
		if(col == 0) {
			// displayed as 1 .. 10+
			value = Integer.valueOf(row + 1);
			if ( row == 10 )
				value = row + "+";
		} else if(col == 1) {
			// The count array is read on every call; row must be within its length.
			value = statistics.getCounts()[row];			
		} else if(col == 2) {
			value =  statistics.getPercentage(row);
		}		
		return value;
	}

	public void setValueAt(Object value, int row, int col) {
	}

	/*
	 *  Listeners
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	public void removeTableModelListener(TableModelListener l) {
	}

}
