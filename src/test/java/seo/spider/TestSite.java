package seo.spider;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import seo.spider.config.SpiderConfig;
import seo.spider.google.service.GoogleServices;
import seo.spider.results.CrawlResults;
import seo.spider.spider.CrawlTask;
import seo.spider.spider.ErrorEvent;
import seo.spider.spider.FinishedEvent;
import seo.spider.spider.LoadedEvent;
import seo.spider.spider.SavedEvent;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.SpiderQueue;
import seo.spider.spider.SpiderStateUpdate;
import seo.spider.spider.WarningEvent;
import uk.co.mivotor.utils.utils.Progress;

/**
 * A site from a folder of src/test/resources served on 127.0.0.1 (a file missing there is a 404), and
 * crawls of it from its home page as the control panel starts them, observing what the spider reports.
 */
public class TestSite implements SpiderObserver
{
	public final String base;
	/** The User-Agent of each path requested since the last crawl started. */
	public final Map<String, String> requested = new ConcurrentHashMap<String, String>();
	/** The spider's error messages, in order. */
	public final BlockingQueue<String> errors = new LinkedBlockingQueue<String>();
	/** How long the server waits before each answer. */
	public volatile int delayMillis;
	/** Holds the answers until it is counted down: every answer, or only gatedPath's when that is set. */
	public volatile CountDownLatch gate = new CountDownLatch(0);
	public volatile String gatedPath;

	private final String folder;
	private final HttpServer server;
	/** The status and target path of each redirecting path. */
	private final Map<String, Map.Entry<Integer, String>> redirects = new ConcurrentHashMap<String, Map.Entry<Integer, String>>();
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	public TestSite(String folder) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Answers the path with the status and the target path on this site as its Location. */
	public TestSite redirect(String path, int status, String target)
	{
		redirects.put(path, Map.entry(status, target));
		return this;
	}

	public void stop()
	{
		server.stop(0);
	}

	/** Crawls the site from its home page on the queue, as the control panel starts a crawl, to its end. */
	public CrawlResults crawl(SpiderQueue queue, SpiderConfig config, GoogleServices google) throws InterruptedException
	{
		requested.clear();
		events.clear();
		CrawlResults results = new CrawlResults(config);
		queue.submit(new CrawlTask(results, config, new ArrayList<String>(List.of(base + "/index.html")), this, google));
		await("finished");
		assertNotNull(results.getUrl(base + "/index.html"));
		return results;
	}

	/** Waits for the event: start, finished, unfinished, saved or loaded. */
	public void await(String event) throws InterruptedException
	{
		while (true)
		{
			String next = events.poll(20, TimeUnit.SECONDS);
			assertNotNull(next, "no '" + event + "'");
			if (next.equals(event))
			{
				return;
			}
		}
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		requested.put(path, Objects.toString(exchange.getRequestHeaders().getFirst("User-Agent"), ""));
		try
		{
			Thread.sleep(delayMillis);
			if (gatedPath == null || gatedPath.equals(path))
			{
				gate.await();
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		Map.Entry<Integer, String> redirect = redirects.get(path);
		if (redirect != null)
		{
			exchange.getResponseHeaders().add("Location", base + redirect.getValue());
			exchange.sendResponseHeaders(redirect.getKey(), -1);
			exchange.close();
			return;
		}
		try (InputStream in = TestSite.class.getResourceAsStream(folder + path))
		{
			byte[] body = in == null ? "<html><body>Not found</body></html>".getBytes() : in.readAllBytes();
			exchange.getResponseHeaders().add("Content-Type", in == null ? "text/html; charset=UTF-8" : contentType(path));
			exchange.sendResponseHeaders(in == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static String contentType(String path)
	{
		if (path.endsWith(".css"))
		{
			return "text/css";
		}
		if (path.endsWith(".js"))
		{
			return "application/javascript";
		}
		if (path.endsWith(".png"))
		{
			return "image/png";
		}
		if (path.endsWith(".txt"))
		{
			return "text/plain";
		}
		return "text/html; charset=UTF-8";
	}

	@Override
	public void onProgress(SpiderProgress progress)
	{
	}

	@Override
	public void onPerformance(SpiderPerformance performance)
	{
	}

	@Override
	public void onStart()
	{
		events.add("start");
	}

	@Override
	public void onIdle()
	{
	}

	@Override
	public void onNoData()
	{
	}

	@Override
	public void onFinished(FinishedEvent event)
	{
		events.add(event.isFinished() ? "finished" : "unfinished");
	}

	@Override
	public void onError(ErrorEvent event)
	{
		errors.add(event.getMessage());
	}

	@Override
	public void onSaved(SavedEvent event)
	{
		events.add("saved");
	}

	@Override
	public void onLoaded(LoadedEvent event)
	{
		events.add("loaded");
	}

	@Override
	public void onWarning(WarningEvent event)
	{
	}

	@Override
	public void onStatus(SpiderStateUpdate update)
	{
	}

	@Override
	public void onFlag(boolean flag)
	{
	}

	@Override
	public void onUiProgress(Progress progress)
	{
	}

	@Override
	public void onMessage(String key, String message)
	{
	}
}
