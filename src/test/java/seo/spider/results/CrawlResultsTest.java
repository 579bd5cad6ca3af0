/*
 * Checks that CrawlResults keeps its URL list, its store's URL index and its crawl data in step
 * when URLs are added again, removed through the store, cleared, or loaded from a saved state.
 */
package seo.spider.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;

class CrawlResultsTest {

   private static final String A = "http://127.0.0.1/a";
   private static final String B = "http://127.0.0.1/b";

   private static SpiderURL url(String address, long responseTime) {
      SpiderURL url = new SpiderURL(address);
      url.setResponseTime(responseTime);
      return url;
   }

   @Test
   void addUrlReplacesAnEntryAndApplyLetsItBeCrawledAgain() {
      CrawlResults results = new CrawlResults(new SpiderConfig());
      results.addUrl(url(A, 100));
      results.addUrl(url(B, 200));
      SpiderURL again = url(A, 300);
      results.addUrl(again);

      // The re-added A keeps A's place ahead of B. url(B, 0) is expected to match the stored B
      // even though its response time differs.
      assertEquals(List.of(again, url(B, 0)), results.getUrls());
      assertSame(again, results.getUrl(A));
      // Crawl data holds the newest time for A, 300 rather than 100.
      assertEquals(Map.of(A, 300L, B, 200L), results.getCrawlData().entries);

      // Removes A from the results, the index and the crawl data, while B stays untouched.
      results.getStore().apply(List.of(A));

      assertNull(results.getUrl(A));
      assertFalse(results.getStore().getUrlIndex().contains(A));
      assertTrue(results.getStore().getUrlIndex().contains(B));
      assertEquals(Map.of(B, 200L), results.getCrawlData().entries);
   }

   @Test
   void clearEmptiesTheIndexAndTheResults() {
      CrawlResults results = new CrawlResults(new SpiderConfig());
      results.addUrl(url(A, 100));

      results.clear();

      assertEquals(0, results.getStore().getUrlIndex().size());
      assertEquals(0, results.size());
      assertTrue(results.getCrawlData().entries.isEmpty());
   }

   @Test
   void loadReplacesTheContentWithTheFileState() {
      CrawlResults results = new CrawlResults(new SpiderConfig());
      results.addUrl(url(B, 200));
      ResultsState state = new ResultsState();
      state.urls.put(A, url(A, 7));
      CrawlData saved = new CrawlData();
      saved.entries.put(A, 42L);
      state.spiderResults = new SerializableSpiderResults(saved);

      results.load(state);

      // The URL B added before the load is gone; only the state's URLs remain.
      assertEquals(List.of(url(A, 0)), results.getUrls());
      assertFalse(results.getStore().getUrlIndex().contains(B));
      assertEquals(Map.of(A, 42L), results.getCrawlData().entries);

      // A file older than 2.15 has no crawl data; it is rebuilt from the URLs.
      state.spiderResults = null;
      results.load(state);
      // With no saved crawl data, A's entry is rebuilt from its URL's response time, 7 instead of
      // the 42 saved before.
      assertEquals(Map.of(A, 7L), results.getCrawlData().entries);
   }
}
