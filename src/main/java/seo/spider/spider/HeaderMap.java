/*
 * Collects HTTP response headers as lower-cased names, each mapped to all of its values in arrival
 * order, so lookups ignore case; the TreeMap keeps the names sorted.
 */
package seo.spider.spider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HeaderMap {
	private final Map<String, List<String>> headers = new TreeMap<String, List<String>>();
	
	public void add(String key, String value) {
		if (key != null) {
			// Lower-casing here and in every lookup makes "Content-Type" and "content-type" share
			// one entry; a null name is dropped.
			key = key.toLowerCase();
			List<String> values = headers.get(key);
			if (values != null) {
				values.add(value);
			} else {
				values = new ArrayList<String>();
				values.add(value);
				headers.put(key, values);
			}
		
		}
	}
	
	public String getLastValue(String name) {
		String retVal = "";
		List<String> values = headers.get(name.toLowerCase());
		if (values != null) {
			// Returns the most recent value of a repeated header; the list is never empty because
			// add always stores a value with a new list.
			retVal = values.get(values.size() - 1);
		}
		return retVal;
	}
	
	public List<String> getValues(String name) {
		// Returns null, not an empty list, for an absent header.
		return headers.get(name.toLowerCase());
	}

	/** The header names, in lower case and sorted. */
	public Set<String> getNames() {
		return headers.keySet();
	}
}
