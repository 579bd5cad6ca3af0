/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A Browser is a renderer
 * without a script engine: loadURL fetches the page over plain HTTP (java.net.http, no scripts
 * run), then each image, stylesheet and script the HTML references, in document order. Every
 * request is first put to the context's ResourceHandler, then reported to its network delegate
 * (before URL request, before send headers, headers received, before redirect, response started,
 * completed; auth required on a Basic challenge). The load ends with the main frame's finish event,
 * or its fail event when the page was refused or got no response. getHTML() returns the page's
 * HTML; about:blank finishes at once. Loads run in order on the browser's own thread; stop() or a
 * newer loadURL ends the current load between requests without further events.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.NetError;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.nio.channels.UnresolvedAddressException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Browser {
    private static final String BLANK_HTML = "<html><head></head><body></body></html>";
    private static final int MAX_REDIRECTS = 20;
    private static final Pattern CHARSET = Pattern.compile("(?i)charset=[\"']?([^\\s;\"']+)");
    /**
     * Requests go over HTTP/1.1 only, and the client has no cookie handler, so no cookies are kept
     * between requests; Chromium negotiates HTTP/2 where a server offers it, and it stores and
     * sends cookies.
     */
    private static final HttpClient client = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1)
            .followRedirects(HttpClient.Redirect.NEVER)
            .proxy(ProxySelector.getDefault())
            .connectTimeout(Duration.ofSeconds(30))
            .build();
    private final BrowserContext context;
    private final ExecutorService loader = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Browser");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger navigation = new AtomicInteger();
    private final List<LoadAdapter> loadListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<Browser>> disposeListeners = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private volatile BrowserPreferences preferences = new BrowserPreferences();
    private volatile String html = BLANK_HTML;
    private volatile boolean disposed;

    /**
     * The type argument is ignored here; in JxBrowser it chooses heavyweight or lightweight
     * rendering.
     */
    public Browser(BrowserType type, BrowserContext context) {
        this.context = context;
    }

    public BrowserContext getContext() {
        return this.context;
    }

    public BrowserPreferences getPreferences() {
        return this.preferences;
    }

    public void setPreferences(BrowserPreferences preferences) {
        this.preferences = preferences;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public void addLoadListener(LoadAdapter listener) {
        this.loadListeners.add(listener);
    }

    public void removeLoadListener(LoadAdapter listener) {
        this.loadListeners.remove(listener);
    }

    public void addDisposeListener(Consumer<Browser> listener) {
        this.disposeListeners.add(listener);
    }

    /**
     * Returns at once; the load runs on the browser's thread after any earlier one.
     */
    public void loadURL(String url) {
        int id = this.navigation.incrementAndGet();
        this.loader.execute(() -> this.load(url, id));
    }

    public void stop() {
        this.navigation.incrementAndGet();
    }

    /**
     * @throws IllegalStateException once the browser is disposed
     */
    public String getHTML() {
        if (this.disposed) {
            throw new IllegalStateException("Browser is disposed");
        }
        return this.html;
    }

    /**
     * Dispose listeners are told on the browser's thread, after the load in progress.
     */
    public void dispose() {
        this.disposed = true;
        this.stop();
        this.loader.execute(() -> this.disposeListeners.forEach(listener -> listener.accept(this)));
        this.loader.shutdown();
    }

    private boolean isCurrent(int id) {
        return this.navigation.get() == id;
    }

    private void load(String url, int id) {
        if (!this.isCurrent(id)) {
            return;
        }
        if ("about:blank".equals(url)) {
            this.html = BLANK_HTML;
            this.loadListeners.forEach(listener -> listener.onFinishLoadingFrame(new FinishLoadingEvent(url, true)));
            return;
        }
        try {
            Response page = this.request(url, ResourceType.MAIN_FRAME, id);
            if (page == null) {
                if (this.isCurrent(id)) {
                    this.loadListeners.forEach(listener -> listener.onFailLoadingFrame(new FailLoadingEvent(url, true)));
                }
                return;
            }
            Map<String, ResourceType> resources = new LinkedHashMap<>();
            if (page.contentType.isEmpty() || page.contentType.toLowerCase().contains("html")) {
                Document document = Jsoup.parse(new ByteArrayInputStream(page.body), page.charset(), page.url);
                document.outputSettings().prettyPrint(false);
                this.html = document.outerHtml();
                // Only these three kinds of element are fetched. Chromium also loads frames,
                // fonts, media, images named in stylesheets and whatever scripts request.
                for (Element element : document.select("img[src], link[rel=stylesheet][href], script[src]")) {
                    String address = element.absUrl(element.is("link") ? "href" : "src").replaceFirst("#.*", "");
                    if (address.startsWith("http")) {
                        resources.putIfAbsent(address, element.is("img") ? ResourceType.IMAGE : element.is("link") ? ResourceType.STYLESHEET : ResourceType.SCRIPT);
                    }
                }
            } else {
                this.html = BLANK_HTML;
            }
            resources.forEach((address, type) -> this.request(address, type, id));
            if (this.isCurrent(id)) {
                this.loadListeners.forEach(listener -> listener.onFinishLoadingFrame(new FinishLoadingEvent(url, true)));
            }
        }
        catch (IOException | RuntimeException exception) {
            LoggerProvider.logger.log(Level.SEVERE, "Loading " + url + " failed", exception);
            if (this.isCurrent(id)) {
                this.loadListeners.forEach(listener -> listener.onFailLoadingFrame(new FailLoadingEvent(url, true)));
            }
        }
    }

    /**
     * One request with its redirects. Returns null when a hop was refused, got no response, or
     * the load was stopped.
     */
    private Response request(String url, ResourceType type, int id) {
        String address = url;
        for (int hop = 0; hop <= MAX_REDIRECTS; ++hop) {
            if (!this.isCurrent(id)) {
                return null;
            }
            ResourceHandler handler = this.context.getNetworkService().handler();
            if (handler != null && !handler.canLoadResource(new ResourceParams(address, type)) || !this.isCurrent(id)) {
                return null;
            }
            DefaultNetworkDelegate delegate = this.context.getNetworkService().delegate();
            BeforeURLRequestParams before = new BeforeURLRequestParams(address);
            delegate.onBeforeURLRequest(before);
            address = before.getURL();
            Map<String, List<String>> initial = new LinkedHashMap<>();
            initial.put("User-Agent", List.of(BrowserPreferences.getUserAgent()));
            initial.put("Accept", List.of("*/*"));
            BeforeSendHeadersParams send = new BeforeSendHeadersParams(address, new HttpHeadersEx(initial));
            delegate.onBeforeSendHeaders(send);
            Map<String, List<String>> headers = send.getHeadersEx().getHeaders();
            HttpResponse<byte[]> response;
            byte[] body;
            try {
                response = this.send(address, headers, null);
                // Only a Basic challenge on a 401 reaches onAuthRequired here; Chromium also
                // raises it for other schemes such as Digest, and for proxy challenges (407).
                if (response.statusCode() == 401 && response.headers().firstValue("WWW-Authenticate").orElse("").regionMatches(true, 0, "Basic", 0, 5)) {
                    URI uri = URI.create(address);
                    AuthRequiredParams auth = new AuthRequiredParams(address, uri.getHost(), uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80), "basic");
                    if (!delegate.onAuthRequired(auth) && auth.username != null) {
                        response = this.send(address, headers, Base64.getEncoder().encodeToString((auth.username + ":" + auth.password).getBytes(StandardCharsets.UTF_8)));
                    }
                }
                body = decode(response);
            }
            catch (IOException | InterruptedException | IllegalArgumentException exception) {
                LoggerProvider.logger.log(Level.FINE, "Request for " + address + " failed", exception);
                if (exception instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                delegate.onCompleted(new RequestCompletedParams(address, -1, netError(exception)));
                return null;
            }
            int code = response.statusCode();
            String location = response.headers().firstValue("Location").orElse(null);
            if (code >= 300 && code < 400 && location != null) {
                delegate.onHeadersReceived(new HeadersReceivedParams(address, code, response.headers().map()));
                String target = URI.create(address).resolve(location).toString();
                delegate.onBeforeRedirect(new BeforeRedirectParams(address, code, target));
                address = target;
                continue;
            }
            delegate.onResponseStarted(new ResponseStartedParams(address, code));
            delegate.onHeadersReceived(new HeadersReceivedParams(address, code, response.headers().map()));
            delegate.onCompleted(new RequestCompletedParams(address, code, null));
            return new Response(address, response.headers().firstValue("Content-Type").orElse(""), body);
        }
        this.context.getNetworkService().delegate().onCompleted(new RequestCompletedParams(address, -1, NetError.TOO_MANY_REDIRECTS));
        return null;
    }

    /**
     * Headers the HTTP client manages itself (Host, Connection, Content-Length...) are left out.
     */
    private HttpResponse<byte[]> send(String address, Map<String, List<String>> headers, String basicCredentials) throws IOException, InterruptedException {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(address)).timeout(Duration.ofSeconds(60));
        headers.forEach((name, values) -> values.forEach(value -> {
            try {
                builder.header(name, value);
            }
            catch (IllegalArgumentException restricted) {
                LoggerProvider.logger.fine("Header not sent: " + name);
            }
        }));
        if (basicCredentials != null) {
            builder.setHeader("Authorization", "Basic " + basicCredentials);
        }
        return client.send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private static byte[] decode(HttpResponse<byte[]> response) throws IOException {
        // Only gzip bodies are decoded; Chromium also decodes deflate and Brotli.
        if (!"gzip".equalsIgnoreCase(response.headers().firstValue("Content-Encoding").orElse(""))) {
            return response.body();
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(response.body()))) {
            return in.readAllBytes();
        }
    }

    private static NetError netError(Exception exception) {
        if (exception instanceof HttpTimeoutException) {
            return NetError.TIMED_OUT;
        }
        if (exception instanceof SSLException) {
            return NetError.SSL_PROTOCOL_ERROR;
        }
        if (exception instanceof ConnectException) {
            return exception.getCause() instanceof UnresolvedAddressException ? NetError.NAME_NOT_RESOLVED : NetError.CONNECTION_REFUSED;
        }
        return exception instanceof InterruptedException ? NetError.ABORTED : NetError.FAILED;
    }

    /**
     * A final (non-redirect) response: its URL, Content-Type and decoded body.
     */
    private static class Response {
        final String url;
        final String contentType;
        final byte[] body;

        Response(String url, String contentType, byte[] body) {
            this.url = url;
            this.contentType = contentType;
            this.body = body;
        }

        /**
         * The charset the Content-Type names, or null to let the HTML's own declaration decide
         * (UTF-8 when it has none).
         */
        String charset() {
            Matcher matcher = CHARSET.matcher(this.contentType);
            try {
                return matcher.find() && Charset.isSupported(matcher.group(1)) ? matcher.group(1) : null;
            }
            catch (IllegalArgumentException illegalName) {
                return null;
            }
        }
    }

    /**
     * The stand-in runs no plugins; the filter is kept only.
     */
    public static class PluginManager {
        private volatile Predicate<Object> pluginFilter = plugin -> true;

        public void setPluginFilter(Predicate<Object> pluginFilter) {
            this.pluginFilter = pluginFilter;
        }
    }
}
