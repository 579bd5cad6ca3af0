/*
 * Checks that SpiderConfig's persistable state round-trips. One test sets values across many
 * settings groups, runs the state through Java serialisation, restores it into a fresh config and
 * compares the two. The other test shows that a state taken earlier is not changed by later edits
 * to the config.
 */
package seo.spider.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

import seo.spider.extraction.CustomExtractionInfo;

class SpiderConfigTest
{
	@Test
	void savedStateRestoresTheWholeConfigurationIntoTheSameObjects() throws Exception
	{
		SpiderConfig config = new SpiderConfig();
		config.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER);
		config.getCrawlConfig().setSearchDepthLimit(3);
		config.getCrawlConfig().setCheckImages(false);
		config.getSettings().mInteralURLConfig.getExcludes().add(".*/private/.*");
		config.getSettings().mUrlReWritingConfig.getRegexReplaces().add(new String[] {"http:", "https:"});
		config.getSettings().mUserAgentConfig.setUserAgent("TestAgent");
		config.getSettings().mPerformanceConfig.setMaxRequestsPerSecond(7.5);
		config.getSettings().mFilterWaterMarksConfig.setMaxTitleChars(50);
		config.getCustomExtractionConfig().getInfos().get(2).setExpression("//h1");
		config.getCustomSearchConfig().setRow(1, "Buy now", false);
		config.getAcceptLanguageHeaderConfig().setValue("en-GB");
		config.getProxyConfig().setHost("127.0.0.1");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try(ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(config.getPersistableState());
		}
		// The crawl config is captured before restore so the test can show that restore fills the
		// existing object instead of replacing it.
		SpiderConfig restored = new SpiderConfig();
		SpiderCrawlConfig crawlConfig = restored.getCrawlConfig();
		try(ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
		{
			restored.restore((SpiderConfigPersistableState) in.readObject());
		}

		// Comparing the serialised bytes of both states checks every stored setting at once.
		assertArrayEquals(SerializationUtils.serialize(config.getPersistableState()),
				SerializationUtils.serialize(restored.getPersistableState()));
		assertSame(crawlConfig, restored.getCrawlConfig());
		// The crawl config reached through getSettings must be the same object as getCrawlConfig,
		// so both paths see one set of values.
		assertSame(restored.getCrawlConfig(), restored.getSettings().mCrawlConfig);
		assertFalse(crawlConfig.isCheckImages());
		assertEquals("en-GB", restored.getAcceptLanguageHeaderConfig().getValue());
	}

	@Test
	void stateIsACopyThatLaterEditsDoNotChange()
	{
		SpiderConfig config = new SpiderConfig();
		SpiderConfigPersistableState state = config.getPersistableState();
		config.getCrawlConfig().setMaxThreads(9);
		config.getCustomExtractionConfig().getInfos().get(0).setExpression("changed");

		config.restore(state);

		// Restoring the earlier snapshot undoes the edit, so the value matches a fresh default.
		assertEquals(new SpiderCrawlConfig().getMaxThreads(), config.getCrawlConfig().getMaxThreads());
		CustomExtractionInfo row = config.getCustomExtractionConfig().getInfos().get(0);
		assertEquals("", row.getExpression());
		// The restored row must also be the object the extraction map holds under its name, so the
		// list and the map stay in step.
		assertSame(row, config.getCustomExtractionConfig().getExtractions().get(row.getName()));
	}
}
