/*
 * Checks by expected strings how UrlEncoder resolves links against a page URL, applies rewriting
 * rules, normalises and percent-encodes absolute addresses, and keeps or drops fragments by
 * crawler mode. It also checks that URLUtil.getProtocol gives an empty string when an address has
 * no scheme.
 */
package seo.spider.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.MalformedURLException;
import java.net.URL;

import org.junit.jupiter.api.Test;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderURLReWritingConfig;
import uk.co.mivotor.utils.urlutil.URLUtil;

class UrlEncoderTest
{
	private static final CrawlerMode TEXT = CrawlerMode.TEXT;

	@Test
	void linksAreResolvedAgainstThePageUrl() throws Exception
	{
		// The base has a mixed-case host and a query. The expectations below show the host
		// lowercased and the base query dropped, unless the link is only a query.
		URL base = new URL("http://Example.com/a/b/page.html?x=1");
		SpiderURLReWritingConfig none = new SpiderURLReWritingConfig();

		assertEquals("http://example.com/a/c.html", UrlEncoder.resolve("../c.html", base, none, TEXT));
		// Surrounding spaces are trimmed, and the inner space is encoded as %20.
		assertEquals("http://example.com/a/b/d%20e.html", UrlEncoder.resolve(" ./d e.html ", base, none, TEXT));
		assertEquals("http://example.com/root", UrlEncoder.resolve("/root", base, none, TEXT));
		assertEquals("http://other.example/p", UrlEncoder.resolve("//other.example/p", base, none, TEXT));
		assertEquals("http://example.com/a/b/page.html?y=2", UrlEncoder.resolve("?y=2", base, none, TEXT));
		// More ".." steps than there are path segments stop at the root instead of failing.
		assertEquals("http://example.com/g", UrlEncoder.resolve("../../../g", base, none, TEXT));
		// Non-HTTP schemes and a null link give null, not an exception.
		assertNull(UrlEncoder.resolve("mailto:someone@example.com", base, none, TEXT));
		assertNull(UrlEncoder.resolve("javascript:void(0)", base, none, TEXT));
		assertNull(UrlEncoder.resolve(null, base, none, TEXT));
	}

	@Test
	void rewritingRemovesParametersReplacesAndLowercases() throws Exception
	{
		SpiderURLReWritingConfig rewriting = new SpiderURLReWritingConfig();
		rewriting.getRemoveParameters().add("sid");
		rewriting.getRegexReplaces().add(new String[] {"/old/", "/new/"});
		rewriting.setLowercaseUrls(true);

		// sid is removed and "/old/" is replaced with "/new/"; lowercasing then applies to the
		// path and the query, so B=2 becomes b=2.
		assertEquals("http://example.com/new/page?b=2",
				UrlEncoder.resolve("/old/Page?sid=9&B=2", new URL("http://example.com/"), rewriting, TEXT));
		assertEquals("http://example.com/new/x", UrlEncoder.rewriteAndEncode("http://example.com/old/X?sid=1", new URL("http://example.com/"), rewriting, TEXT));
	}

	@Test
	void encodeNormalisesWithoutDoubleEncoding() throws Exception
	{
		// The existing %20 is kept, while a % not followed by two hex digits becomes %25. The ü is
		// encoded as its UTF-8 bytes, and the scheme and host are lowercased.
		assertEquals("http://example.com/a%20b/%C3%BC?q=%20x%25zz", UrlEncoder.encode(" HTTP://Example.COM/a b/\u00fc?q=%20x%zz ", TEXT));
		// A non-ASCII host becomes its IDNA ASCII form, and an empty path becomes "/".
		assertEquals("https://xn--bcher-kva.example/", UrlEncoder.encode("https://b\u00fccher.example", TEXT));
	}

	@Test
	void encodeRefusesAnythingButAbsoluteHttpUrls()
	{
		assertThrows(MalformedURLException.class, () -> UrlEncoder.encode("not a url", TEXT));
		assertThrows(MalformedURLException.class, () -> UrlEncoder.encode("ftp://example.com/file", TEXT));
		assertThrows(MalformedURLException.class, () -> UrlEncoder.encode("http:///no-host", TEXT));
	}

	@Test
	void onlyRenderModeKeepsAHashBangFragment() throws Exception
	{
		// Fragments are dropped in TEXT mode; in RENDER mode only a hash-bang fragment is kept.
		assertEquals("http://example.com/p", UrlEncoder.encode("http://example.com/p#!state=1", CrawlerMode.TEXT));
		assertEquals("http://example.com/p#!state=1", UrlEncoder.encode("http://example.com/p#!state=1", CrawlerMode.RENDER));
		assertEquals("http://example.com/p", UrlEncoder.encode("http://example.com/p#section", CrawlerMode.RENDER));
	}

	@Test
	void protocolIsEmptyForAnAddressWithoutOne()
	{
		assertEquals("https://", URLUtil.getProtocol("https://example.com/a"));
		assertEquals("", URLUtil.getProtocol("example.com"));
		assertEquals("", URLUtil.getProtocol("/a/page.html"));
	}
}
