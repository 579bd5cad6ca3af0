package seo.spider.strings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared instance of each distinct string, so the many equal strings of a crawl
 * (addresses, link sources, anchor texts) take memory once.
 */
public class StringPool implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<String, String> pool = new HashMap<String, String>();

	/**
	 * Returns the pooled instance equal to the given string, adding it first if it is new.
	 * Null gives null.
	 */
	public String add(String s)
	{
		if (s == null)
		{
			return null;
		}
		String pooled = pool.putIfAbsent(s, s);
		return pooled == null ? s : pooled;
	}
}
