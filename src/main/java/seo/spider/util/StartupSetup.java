/*
 * Runs JVM setup at startup in order: prefer IPv4, run the analytics service's TLS setup, then
 * swap in ThreadLocalProperties so that keys with the registered prefix are stored per thread.
 */
package seo.spider.util;

import seo.spider.googleanalytics.GoogleAnalyticsService;

public class StartupSetup
{
	public static void configure()
	{
		preferIPv4();
		GoogleAnalyticsService.configureTls();
		installThreadLocalProperties();
	}
	
	private static void preferIPv4()
	{
		System.setProperty("java.net.preferIPv4Stack", "true");	
	}
	
	private static void installThreadLocalProperties()
	{
		// The current system properties become the defaults, so existing values stay readable
		// through the replacement object.
		ThreadLocalProperties p = new ThreadLocalProperties(System.getProperties());
		p.addPrefix("jxbrowser.");
		System.setProperties(p);
	}
}
