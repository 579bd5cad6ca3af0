/*
 * Runs SpiderRenderer against an in-process HttpServer on a free port and checks what the render
 * requests and returns. The handler records each requested path in order and serves a fixed map of
 * paths. It answers "/old" with a 301 to "/", unknown paths with 404, and "/slow" with the root
 * page after a one-second delay. The render helper passes a request queue built from the config
 * and a load callback that allows every resource, so only the crawl config decides what is
 * fetched.
 */
package seo.spider.spider.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.data.HyperLink;
import seo.spider.data.SpiderURL;
import seo.spider.http.RequestQueueFactory;
import seo.spider.spider.SpiderController;

class SpiderRendererTest
{
	/**
	 * Maps each path to {content type, body}; the root page references one stylesheet, one script
	 * and one image, plus a page link.
	 */
	private static final Map<String, String[]> FILES = Map.of(
			"/", new String[] { "text/html", "<html><head><title>Rendered</title><link rel=\"stylesheet\" href=\"/style.css\">"
					+ "<script src=\"/app.js\"></script></head><body><img src=\"/logo.png\" alt=\"Logo\">"
					+ "<a href=\"/next.html\">Next</a></body></html>" },
			"/style.css", new String[] { "text/css", "body { margin: 0 }" },
			"/app.js", new String[] { "application/javascript", "document.title = 'Changed';" },
			"/logo.png", new String[] { "image/png", "PNG" });

	/**
	 * Written from server threads and read by the test thread, hence a copy-on-write list.
	 */
	private final List<String> requested = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private String base;

	@BeforeEach
	void serve() throws IOException
	{
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requested.add(path);
			String[] file = FILES.get(path.equals("/slow") ? "/" : path);
			if (path.equals("/slow"))
			{
				pause(1000);
			}
			if (path.equals("/old"))
			{
				exchange.getResponseHeaders().add("Location", "/");
				// A length of -1 sends the headers with no body.
				exchange.sendResponseHeaders(301, -1);
			}
			else if (file == null)
			{
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				byte[] body = file[1].getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", file[0]);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			// Closing on every branch ends the exchange, including the 301 and 404 answers.
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop()
	{
		server.stop(0);
	}

	@Test
	void loadsOnlyTheResourceTypesTheCrawlConfigChecks()
	{
		SpiderConfig config = renderConfig();
		config.getCrawlConfig().setCheckImages(false);

		// With image checking off, the page itself is fetched but logo.png is never requested.
		render(new SpiderURL(base + "/"), config);

		assertTrue(requested.contains("/"));
		assertFalse(requested.contains("/logo.png"));
	}

	@Test
	void recordsARedirectOfThePageAsALinkWithoutFollowingIt()
	{
		SpiderURL page = new SpiderURL(base + "/old");

		// A 301 for the page itself records the status and the Location "/" as an internal link.
		// The test expects "/" not to be requested and no resources to be returned.
		List<SpiderURL> resources = render(page, renderConfig());

		assertEquals(301, page.getStatusCode());
		assertEquals(List.of(base + "/"), urls(page.getInternalLinks()));
		assertFalse(requested.contains("/"));
		assertTrue(resources.isEmpty());
	}

	@Test
	void anInterruptedRenderIsStillWaitedForAndKeepsTheInterrupt() throws InterruptedException
	{
		List<Object> rendered = new CopyOnWriteArrayList<Object>();
		// Interrupts the rendering thread 300 ms into the one-second delay of /slow. The render
		// must still return the page's three resources in document order and leave the interrupt
		// flag set. The thread appends that flag as the last element.
		Thread thread = new Thread(() -> {
			rendered.addAll(render(new SpiderURL(base + "/slow"), renderConfig()));
			rendered.add(Thread.currentThread().isInterrupted());
		});
		thread.start();
		pause(300);
		thread.interrupt();
		thread.join(10000);

		// Removing the last element takes out the flag, leaving only the SpiderURL resources for
		// the next check.
		assertEquals(true, rendered.remove(rendered.size() - 1));
		assertEquals(List.of(base + "/style.css", base + "/app.js", base + "/logo.png"),
				rendered.stream().map(resource -> ((SpiderURL) resource).getUrl()).collect(Collectors.toList()));
	}

	private static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// Wrapped unchecked because the server handler lambda may throw only IOException.
			throw new IllegalStateException(e);
		}
	}

	private List<SpiderURL> render(SpiderURL page, SpiderConfig config)
	{
		// Rooting the controller at base + "/" makes every served path internal.
		return new SpiderRenderer(page, config, new SpiderController(config.getSettings().mInteralURLConfig, base + "/"),
				RequestQueueFactory.create(config), (url, callback) -> callback.canLoadResource(true)).render();
	}

	private static SpiderConfig renderConfig()
	{
		SpiderConfig config = new SpiderConfig();
		config.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER);
		config.getCrawlConfig().setAjaxTimeout(100);
		return config;
	}

	private static List<String> urls(List<HyperLink> links)
	{
		return links.stream().map(HyperLink::getUrl).collect(Collectors.toList());
	}
}
