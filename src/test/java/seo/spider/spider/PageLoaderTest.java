/*
 * Serves one ISO-8859-1 page from a local server and checks that PageLoader fills the SpiderURL
 * with status, content type, title, word count and internal and external links, decoding with the
 * header's charset.
 */
package seo.spider.spider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import seo.spider.config.SpiderConfig;
import seo.spider.data.HyperLink;
import seo.spider.data.SpiderURL;
import seo.spider.http.RequestQueueFactory;

class PageLoaderTest
{
	@Test
	void loadsAndParsesAPageInItsHeaderCharset() throws IOException
	{
		// Encoded as ISO-8859-1, so the é in the title is a single byte that reads back as "Café"
		// only if the header charset is used.
		byte[] html = ("<html><head lang=\"fr\"><title>Caf\u00e9</title></head><body><a href=\"/a\">A</a> "
				+ "<a href=\"http://other.example/b\">B</a></body></html>").getBytes(StandardCharsets.ISO_8859_1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=ISO-8859-1");
			// Only /page gets 200; any other path gets 404 with the same body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/page") ? 200 : 404, html.length);
			exchange.getResponseBody().write(html);
			exchange.close();
		});
		server.start();
		try
		{
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			SpiderConfig config = new SpiderConfig();
			SpiderURL url = new SpiderURL(base + "/page");

			// The controller built on base + "/" is what decides which links count as internal.
			new PageLoader(url, config, new SpiderController(config.getSettings().mInteralURLConfig, base + "/"),
					RequestQueueFactory.create(config), null).load();

			assertEquals(200, url.getStatusCode());
			assertEquals("OK", url.getStatus());
			assertEquals("text/html; charset=ISO-8859-1", url.getContentType());
			assertEquals("Caf\u00e9", url.getTitle());
			// The body's visible text is just "A B", two words.
			assertEquals(2, url.getWordCount());
			assertEquals(List.of(base + "/a"), urls(url.getInternalLinks()));
			assertEquals(List.of("http://other.example/b"), urls(url.getExternalLinks()));
		}
		finally
		{
			server.stop(0);
		}
	}

	private static List<String> urls(List<HyperLink> links)
	{
		return links.stream().map(HyperLink::getUrl).collect(Collectors.toList());
	}
}
