package seo.spider.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.commons.lang3.SerializationUtils;

import seo.spider.googleanalytics.GAAnalyticsSettings;
import seo.spider.settings.SpiderSettings;

/**
 * The whole spider configuration: what the dialogs edit and the crawler reads. The licence flag
 * is set by the start from the licence status.
 */
public class SpiderConfig
{
	private final SpiderSettings mSettings = new SpiderSettings();
	private final SpiderCustomExtractionConfig mCustomExtractionConfig = new SpiderCustomExtractionConfig();
	private final SpiderCustomSearchConfig mCustomSearchConfig = new SpiderCustomSearchConfig();
	private final AcceptLanguageHeaderConfig mAcceptLanguageHeaderConfig = new AcceptLanguageHeaderConfig();
	private final ProxyConfig mProxyConfig = new ProxyConfig();
	private final GAAnalyticsSettings mAnalyticsSettings = new GAAnalyticsSettings();
	private boolean mLicensed;

	public SpiderSettings getSettings()
	{
		return mSettings;
	}

	public SpiderCrawlConfig getCrawlConfig()
	{
		return mSettings.mCrawlConfig;
	}

	public SpiderCustomExtractionConfig getCustomExtractionConfig()
	{
		return mCustomExtractionConfig;
	}

	public SpiderCustomSearchConfig getCustomSearchConfig()
	{
		return mCustomSearchConfig;
	}

	public AcceptLanguageHeaderConfig getAcceptLanguageHeaderConfig()
	{
		return mAcceptLanguageHeaderConfig;
	}

	public ProxyConfig getProxyConfig()
	{
		return mProxyConfig;
	}

	/** The Analytics metrics and dates a crawl asks for. */
	public GAAnalyticsSettings getAnalyticsSettings()
	{
		return mAnalyticsSettings;
	}

	public boolean isLicensed()
	{
		return mLicensed;
	}

	public void setLicensed(boolean licensed)
	{
		mLicensed = licensed;
	}

	/**
	 * A deep copy of the configuration, so later edits do not change it.
	 */
	public SpiderConfigPersistableState getPersistableState()
	{
		return SerializationUtils.clone(new SpiderConfigPersistableState(mSettings, mCustomExtractionConfig,
				mCustomSearchConfig, mAcceptLanguageHeaderConfig, mProxyConfig));
	}

	/**
	 * Copies the state's values into the configuration objects in place, so that open dialogs
	 * and the crawler keep seeing the current ones.
	 */
	public void restore(SpiderConfigPersistableState state)
	{
		SpiderConfigPersistableState copy = SerializationUtils.clone(state);
		for(Field part : SpiderSettings.class.getFields())
		{
			copyFields(get(part, copy.mSettings), get(part, mSettings));
		}
		copyFields(copy.mCustomExtractionConfig, mCustomExtractionConfig);
		copyFields(copy.mCustomSearchConfig, mCustomSearchConfig);
		copyFields(copy.mAcceptLanguageHeaderConfig, mAcceptLanguageHeaderConfig);
		copyFields(copy.mProxyConfig, mProxyConfig);
	}

	private static void copyFields(Object from, Object to)
	{
		for(Field field : from.getClass().getDeclaredFields())
		{
			if(!Modifier.isStatic(field.getModifiers()))
			{
				field.setAccessible(true);
				set(field, to, get(field, from));
			}
		}
	}

	private static Object get(Field field, Object owner)
	{
		try
		{
			return field.get(owner);
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field field, Object owner, Object value)
	{
		try
		{
			field.set(owner, value);
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
