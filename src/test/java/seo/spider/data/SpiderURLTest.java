/*
 * Unit tests for the crawl data model: content-type classification, the success and redirect
 * status rules, indexability from robots directives and canonicals under crawl settings, meta
 * refresh parsing, and a Java serialization round trip of a SpiderURL followed by string interning
 * against a StringPool. Each test builds its own SpiderURL for one address. Where settings matter,
 * applySettings is called again after each change and before isIndexable is read.
 */
package seo.spider.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import seo.spider.settings.SpiderSettings;
import seo.spider.strings.StringPool;

class SpiderURLTest {

   private static final String PAGE = "http://127.0.0.1/page";

   @Test
   void contentTypesFallIntoTheirCategories() {
      // ContentTypeCategory.of must match regardless of case and must ignore parameters after the
      // semicolon, because "Text/HTML; charset=UTF-8" is expected to map to HTML; a null type
      // falls to OTHER.
      assertEquals(ContentTypeCategory.HTML, ContentTypeCategory.of("Text/HTML; charset=UTF-8"));
      assertEquals(ContentTypeCategory.HTML, ContentTypeCategory.of("application/xhtml+xml"));
      assertEquals(ContentTypeCategory.IMAGE, ContentTypeCategory.of("image/png"));
      assertEquals(ContentTypeCategory.CSS, ContentTypeCategory.of("text/css"));
      assertEquals(ContentTypeCategory.JAVASCRIPT, ContentTypeCategory.of("application/x-javascript"));
      assertEquals(ContentTypeCategory.SWF, ContentTypeCategory.of("application/x-shockwave-flash"));
      assertEquals(ContentTypeCategory.MEDIA, ContentTypeCategory.of("video/mp4"));
      assertEquals(ContentTypeCategory.OTHER, ContentTypeCategory.of("application/pdf"));
      assertEquals(ContentTypeCategory.OTHER, ContentTypeCategory.of(null));
   }

   @Test
   void redirectNeedsA3xxAndATarget() {
      SpiderURL url = new SpiderURL(PAGE);
      // 204 also counts as success, so the success range is wider than 200 alone.
      url.setStatusCode(204);
      assertTrue(UrlStatus.isSuccess(url));
      // A 301 with no target is neither a success nor a redirect; isRedirect needs both a 3xx
      // status and a redirect URL, which is set next.
      url.setStatusCode(301);
      assertFalse(UrlStatus.isSuccess(url));
      assertFalse(UrlStatus.isRedirect(url));
      url.setRedirectUrl(PAGE + "/moved");
      assertTrue(UrlStatus.isRedirect(url));
   }

   @Test
   void noindexMakesThePageNotIndexableOnlyWhenRespected() {
      SpiderSettings settings = new SpiderSettings();
      SpiderURL url = new SpiderURL(PAGE);
      // The meta name and value are in mixed case, and noindex is followed by a second directive;
      // the noindex must still be found.
      url.addMeta(new Meta("ROBOTS", "NoIndex, follow"));
      // Default settings do not respect noindex, so the page stays indexable; isIndexable reflects
      // the settings last applied, which is why applySettings runs again after the flag changes.
      url.applySettings(settings);
      assertTrue(url.isIndexable());

      settings.mCrawlConfig.setRespectNoindex(true);
      url.applySettings(settings);
      assertFalse(url.isIndexable());

      SpiderURL header = new SpiderURL(PAGE);
      // An X-Robots-Tag scoped to googlebot still counts as noindex once noindex is respected.
      header.addXRobotsTag("googlebot: noindex");
      header.applySettings(settings);
      assertFalse(header.isIndexable());
   }

   @Test
   void canonicalToAnotherUrlMakesThePageNotIndexableWhenRespected() {
      SpiderSettings settings = new SpiderSettings();
      settings.mCrawlConfig.setRespectCanonical(true);
      SpiderURL url = new SpiderURL(PAGE);
      // A canonical that points at the page itself keeps it indexable.
      url.setCanonical(PAGE);
      url.applySettings(settings);
      assertTrue(url.isIndexable());

      // The HTTP header canonical differs from the address, and that alone makes the page
      // non-indexable, even though the HTML canonical still points at itself.
      url.setHttpCanonical(PAGE + "/other");
      url.applySettings(settings);
      assertFalse(url.isIndexable());
   }

   @Test
   void metaRefreshTargetIsCutFromTheContent() {
      // The URL is taken after "URL =" with the spaces around the equals sign and the single
      // quotes removed, while the inner space is kept.
      assertEquals("/next page", new MetaRefresh("5; URL = '/next page'").getRawUrl());
      // A bare delay with no URL part gives null.
      assertNull(new MetaRefresh("30").getRawUrl());
   }

   @Test
   void savedPageReadsBackWithPooledStrings() throws Exception {
      SpiderURL url = new SpiderURL(PAGE);
      url.addTitle("Home");
      // new String(PAGE) gives the link source an identity distinct from the literal, so the
      // assertSame checks at the end pass only if internStrings swapped it for the pooled
      // instance.
      url.addInternalLink(new HyperLink(new String(PAGE), PAGE + "/a", ""));
      url.addImage(new Image(new String(PAGE), PAGE + "/a.png", "logo"));
      url.addMetaRefresh(new MetaRefresh("0; url=/a"));
      url.setCustomExtractionResults(Map.of("price", List.of("10")));

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         out.writeObject(url);
      }
      SpiderURL read;
      try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
         read = (SpiderURL) in.readObject();
      }
      // The pool is given its own distinct copy of PAGE first, so pooledPage is the instance
      // internStrings must put into the address and into every from field.
      StringPool pool = new StringPool();
      String pooledPage = pool.add(new String(PAGE));
      read.internStrings(pool);

      assertEquals("Home", read.getTitle());
      assertEquals(List.of("10"), read.getCustomExtractionResults().get("price"));
      assertSame(pooledPage, read.getAddress());
      assertSame(pooledPage, read.getInternalLinks().get(0).getFrom());
      assertSame(pooledPage, read.getImages().get(0).getFrom());
   }
}
