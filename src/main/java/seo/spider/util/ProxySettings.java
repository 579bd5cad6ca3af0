/*
 * When the proxy is enabled, copies its host and port into the JVM's standard http and https proxy
 * system properties, so both schemes share one proxy. When it is disabled, all four properties are
 * cleared.
 */
package seo.spider.util;

import seo.spider.config.ProxyConfig;

public class ProxySettings
{
	public static void applyProxySettings(ProxyConfig proxyConfig)
	{
		if(proxyConfig.isEnabled())
		{
			System.setProperty("http.proxyHost", proxyConfig.getHost());
			System.setProperty("https.proxyHost", proxyConfig.getHost());

			System.setProperty("http.proxyPort", Integer.toString(proxyConfig.getPort()));
			System.setProperty("https.proxyPort", Integer.toString(proxyConfig.getPort()));
		}
		else
		{
			System.clearProperty("http.proxyHost");
			System.clearProperty("https.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyPort");
		}
	}
}
