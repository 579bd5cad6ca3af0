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
			key = key.toLowerCase();
			List<String> keys = headers.get(key);
			if (keys != null) {
				keys.add(value);
			} else {
				keys = new ArrayList<String>();
				keys.add(value);
				headers.put(key, keys);
			}
		
		}
	}
	
	public String getLastValue(String name) {
		String retVal = "";
		List<String> values = headers.get(name.toLowerCase());
		if (values != null) {
			retVal = values.get(values.size() - 1);
		}
		return retVal;
	}
	
	public List<String> getValues(String name) {
		return headers.get(name.toLowerCase());
	}

	/** The header names, in lower case and sorted. */
	public Set<String> getNames() {
		return headers.keySet();
	}
}
