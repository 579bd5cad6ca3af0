package seo.spider.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Extension of {@link java.util.Properties} that keeps properties whose key starts with a registered prefix in a
 * per-thread copy, falling back to the shared properties on reads. Other keys are written to the shared properties.
 */
public class ThreadLocalProperties extends Properties {
	private static final long serialVersionUID = 1L;

	private transient final List overridePrefixes = new ArrayList<>();
	/**
	 * Holds one Properties per thread, created empty on first use. It is transient, so it is not
	 * serialized.
	 */
	private transient final ThreadLocal threadProperties;

	public ThreadLocalProperties(Properties defaults) {
		super(defaults);
		this.threadProperties = new PropertiesThreadLocal(this);
	}

	public void addPrefix(String prefix) {
		this.overridePrefixes.add(prefix);
	}

	@Override
	public String getProperty(String key) {
		// This thread's values win. A key set on another thread stays invisible here, and a shared
		// value shows only where this thread has none.
		String result = ((Properties) this.threadProperties.get()).getProperty(key);
		return result == null ? super.getProperty(key) : result;
	}

	@Override
	public Object setProperty(String key, String value) {
		Object result = null;
		if (!matchesPrefix(key)) {
			super.setProperty(key, value);
		} else {
			// Returns the previous value from this thread's copy. The shared-write branch always
			// returns null.
			result = ((Properties) this.threadProperties.get()).setProperty(key, value);
		}
		return result;
	}

	private boolean matchesPrefix(String key) {
		boolean result = false;
		final Iterator prefixes = this.overridePrefixes.iterator();
		while (!result && prefixes.hasNext()) {
			result = key.startsWith((String) prefixes.next());
		}
		return result;
	}
}
