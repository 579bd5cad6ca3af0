/*
 * Groups values under keys in a LinkedHashMap of LinkedHashSets, so keys and each key's values
 * both keep insertion order.
 */
package seo.spider.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * A map from each key to the set of values put under it, in insertion order.
 */
public class MultiMap<K, V> implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<K, Set<V>> mMap = new LinkedHashMap<>();

	public static <K, V> MultiMap<K, V> create()
	{
		return new MultiMap<>();
	}

	public void put(K key, V value)
	{
		// The set is created on a key's first put; a value already under that key is not added
		// twice.
		mMap.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
	}

	/**
	 * Returns a live view of the backing map, so changes made through it change this map.
	 */
	public Collection<Set<V>> values()
	{
		return mMap.values();
	}

	public Set<Entry<K, Set<V>>> entrySet()
	{
		return mMap.entrySet();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof MultiMap && mMap.equals(((MultiMap<?, ?>) obj).mMap);
	}

	@Override
	public int hashCode()
	{
		return mMap.hashCode();
	}

	@Override
	public String toString()
	{
		return mMap.toString();
	}
}
