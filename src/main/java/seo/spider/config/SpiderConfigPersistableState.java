/*
 * Bundles the five configuration parts into one Serializable object so SpiderConfig can deep-copy
 * them all with a single clone. getPersistableState clones a new instance, and restore clones a
 * given one before copying its fields into the live objects.
 */
package seo.spider.config;

import java.io.Serializable;

import seo.spider.settings.SpiderSettings;

/**
 * A copy of the whole configuration, as written to and read from a saved crawl.
 */
public class SpiderConfigPersistableState implements Serializable
{
	private static final long serialVersionUID = 1L;

	final SpiderSettings mSettings;
	final SpiderCustomExtractionConfig mCustomExtractionConfig;
	final SpiderCustomSearchConfig mCustomSearchConfig;
	final AcceptLanguageHeaderConfig mAcceptLanguageHeaderConfig;
	final ProxyConfig mProxyConfig;

	/**
	 * Keeps the references as given; the copy comes from SpiderConfig cloning this whole object
	 * afterwards.
	 */
	SpiderConfigPersistableState(SpiderSettings settings, SpiderCustomExtractionConfig customExtractionConfig,
			SpiderCustomSearchConfig customSearchConfig, AcceptLanguageHeaderConfig acceptLanguageHeaderConfig, ProxyConfig proxyConfig)
	{
		mSettings = settings;
		mCustomExtractionConfig = customExtractionConfig;
		mCustomSearchConfig = customSearchConfig;
		mAcceptLanguageHeaderConfig = acceptLanguageHeaderConfig;
		mProxyConfig = proxyConfig;
	}
}
