/*
 * Gives ThreadLocalProperties a fresh, empty Properties for each thread, created the first time
 * that thread calls get.
 */
package seo.spider.util;

import java.util.Properties;

class PropertiesThreadLocal extends ThreadLocal
{
	final ThreadLocalProperties owner;

	PropertiesThreadLocal(ThreadLocalProperties owner)
	{
		this.owner = owner;
	}

	protected Properties createProperties()
	{
		return new Properties();
	}

	protected Object initialValue()
	{
		return this.createProperties();
	}
}
