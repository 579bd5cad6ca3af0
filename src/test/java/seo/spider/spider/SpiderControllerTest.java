package seo.spider.spider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;

class SpiderControllerTest
{
	private static final String ROOT = "http://www.example.co.uk/shop/index.html";

	@Test
	void scopeFollowsSubdomainAndStartFolderSettings()
	{
		SpiderInternalURLConfig config = new SpiderInternalURLConfig();
		assertTrue(new SpiderController(config, ROOT).isInScope("http://www.example.co.uk/shop/a"));
		assertFalse(new SpiderController(config, ROOT).isInScope("http://www.example.co.uk/blog/a"));
		assertEquals("External", new SpiderController(config, ROOT).getSourceInfo("http://blog.example.co.uk/shop/a"));

		// Both flags widen the scope, so a different subdomain and folder count as in scope, while
		// a different domain is still not internal.
		config.setCrawlAllSubdomains(true);
		config.setCrawlOutsideStartFolder(true);
		SpiderController controller = new SpiderController(config, ROOT);
		assertTrue(controller.isInScope("http://blog.example.co.uk/blog/a"));
		assertFalse(controller.isInternal("http://other.co.uk/shop/a"));
	}

	@Test
	void linkProcessorAppliesTheEnabledCrawlLimits()
	{
		SpiderConfig config = new SpiderConfig();
		SpiderCrawlConfig crawl = config.getCrawlConfig();
		crawl.setMaxUriLengthEnabled(true);
		crawl.setMaxUriLength(50);
		crawl.setMaxFolderDepthEnabled(true);
		crawl.setMaxFolderDepth(2);
		crawl.setMaxQueryStringsEnabled(true);
		crawl.setMaxQueryStrings(1);
		crawl.setCheckLinksOutsideFolder(false);
		// Traced against the limits: the first URL has one query parameter and is kept. The second
		// has one more folder than the first. The third has two parameters against a limit of 1.
		// The fourth is 30 characters of prefix plus 30 'a's, so 60 against a limit of 50. The
		// fifth is outside the start folder while checking outside links is off. The sixth is on
		// another host, and the test expects it to be left in the list.
		LinkedList<String> links = new LinkedList<String>(List.of(
				"http://www.example.co.uk/shop/a/page?x=1",
				"http://www.example.co.uk/shop/a/b/page",
				"http://www.example.co.uk/shop/a?x=1&y=2",
				"http://www.example.co.uk/shop/" + "a".repeat(30),
				"http://www.example.co.uk/blog/page",
				"http://other.example/blog/page"));

		new LinkProcessor(new SpiderController(config.getSettings().mInteralURLConfig, ROOT), config).process(links);

		assertEquals(List.of("http://www.example.co.uk/shop/a/page?x=1", "http://other.example/blog/page"), links);
	}
}
