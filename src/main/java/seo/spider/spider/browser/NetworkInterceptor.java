package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.spider.SpiderController;

/**
 * The render context of one render. It holds the handler for the current phase and forwards every
 * network and load event to it, keeps the resources the page requests, and runs two timers: the
 * AJAX wait (scripts get the crawl config's AJAX timeout once the page has loaded) and the
 * back-stop (loading, and then shutting down, may each take the response timeout at most).
 * Events, timers and calls from the renderer are handled one at a time.
 */
public class NetworkInterceptor implements RenderContext {
    private static final Logger logger = LogManager.getLogger(NetworkInterceptor.class);
    private static final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RenderTimer");
        thread.setDaemon(true);
        return thread;
    });
    private final LogContext logContext;
    private final SpiderURL url;
    private final BrowserInstance browserInstance;
    private final SpiderConfig config;
    private final SpiderController spider;
    private final RenderSession session;
    private final RenderController controller;
    private final ResourceTracker resourceTracker = new ResourceTracker(this);
    private final Map pendingResources = new HashMap();
    private final Set pendingUrls = new LinkedHashSet();
    private DefaultEventHandler handler;
    private ScheduledFuture ajaxWaitTimer;
    private ScheduledFuture backStopTimer;

    public NetworkInterceptor(LogContext logContext, SpiderURL url, BrowserInstance browserInstance, SpiderConfig config, SpiderController spider, RenderSession session, RenderController controller) {
        this.logContext = logContext;
        this.url = url;
        this.browserInstance = browserInstance;
        this.config = config;
        this.spider = spider;
        this.session = session;
        this.controller = controller;
    }

    /**
     * The resources that finished loading, without the page itself once the render is released.
     */
    public synchronized Collection getResources() {
        return new ArrayList(this.resourceTracker.getLoadedUrls());
    }

    public synchronized void onNavigate(String address) {
        this.session.attachListeners();
        this.setHandler(new PageLoadingState(this));
        this.backStopTimer = this.schedule(this::onBackStopTimerFired, this.getBackStopMillis());
        this.getBrowser().loadURL(address);
    }

    public synchronized void onBeforeUrlRequest(BeforeURLRequestParams params) {
        this.pendingUrls.add(params.getURL());
        this.handler.onBeforeURLRequest(params);
    }

    public synchronized void onResponseStarted(ResponseStartedParams params) {
        this.handler.onResponseStarted(params);
    }

    public synchronized void onRequestCompleted(RequestCompletedParams params) {
        this.handler.onCompleted(params);
        this.pendingUrls.remove(params.getURL());
    }

    public synchronized void onHeadersReceived(HeadersReceivedParams params) {
        this.handler.onHeadersReceived(params);
    }

    public synchronized void onBeforeRedirect(BeforeRedirectParams params) {
        this.handler.onBeforeRedirect(params);
        this.pendingUrls.remove(params.getURL());
    }

    public synchronized void onFinishLoading(FinishLoadingEvent event) {
        this.handler.onFinishLoadingFrame(event);
    }

    public synchronized void onFailLoading(FailLoadingEvent event) {
        this.handler.onFailLoadingFrame(event);
    }

    /**
     * Readies the interceptor for the browser's next user; the loaded resources stay readable.
     */
    public synchronized void reset() {
        this.cancelTimers();
        this.pendingResources.clear();
        this.pendingUrls.clear();
    }

    @Override
    public synchronized void setHandler(DefaultEventHandler defaultEventHandler) {
        this.handler = defaultEventHandler;
        logger.debug(this.getLogPrefix("setHandler") + "now handling events");
    }

    @Override
    public SpiderURL getUrl() {
        return this.url;
    }

    @Override
    public Browser getBrowser() {
        return this.browserInstance.getBrowser();
    }

    @Override
    public Map getPendingResources() {
        return this.pendingResources;
    }

    @Override
    public ResourceTracker getResourceTracker() {
        return this.resourceTracker;
    }

    @Override
    public SpiderController getSpider() {
        return this.spider;
    }

    @Override
    public SpiderConfig getConfig() {
        return this.config;
    }

    @Override
    public String getRewrittenUrl(String address) {
        return this.controller.getRewrittenUrl(address);
    }

    /**
     * The page has loaded: the back-stop gives way to the AJAX wait.
     */
    @Override
    public synchronized void onStart() {
        this.cancel(this.backStopTimer);
        this.ajaxWaitTimer = this.schedule(this::onAjaxWaitTimerFired, this.config.getCrawlConfig().getAjaxTimeout());
        this.handler.onStart();
    }

    /**
     * The render is shutting down: the AJAX wait is dropped and the back-stop guards the shutdown.
     */
    @Override
    public synchronized void onStop() {
        this.cancel(this.ajaxWaitTimer);
        this.cancel(this.backStopTimer);
        this.backStopTimer = this.schedule(this::onBackStopTimerFired, this.getBackStopMillis());
        this.handler.onStop();
    }

    /**
     * No handler pauses a render.
     */
    @Override
    public void onPause() {
    }

    /**
     * No handler pauses a render.
     */
    @Override
    public void onResume() {
    }

    /**
     * No handler raises this; a render ends through release().
     */
    @Override
    public void onFinish() {
    }

    /**
     * No handler raises this; a failed load shuts down like any other.
     */
    @Override
    public void onError() {
    }

    /**
     * No handler raises this; a render ends through release().
     */
    @Override
    public void onComplete() {
    }

    @Override
    public RendererLifecycle getRendererState() {
        return this.controller;
    }

    @Override
    public Set getPendingUrls() {
        return this.pendingUrls;
    }

    @Override
    public boolean isBaseUrl(String address) {
        return this.controller.isBaseUrl(address);
    }

    @Override
    public String getLogPrefix(String methodName) {
        return this.logContext.describeCall(this.handler.getName(), methodName);
    }

    /**
     * Ends the render: the page is taken off its own resource list (the caller already holds it),
     * the listeners come off the browser and the waiting renderer is woken.
     */
    @Override
    public synchronized void release() {
        this.cancelTimers();
        this.resourceTracker.removeLoadedUrl(this.url.getUrl());
        this.session.detachListeners();
        this.session.onRenderDone();
    }

    private synchronized void onAjaxWaitTimerFired() {
        this.handler.onAjaxWaitTimerFired();
    }

    private synchronized void onBackStopTimerFired() {
        this.handler.onBackStopTimerFired();
    }

    private long getBackStopMillis() {
        return TimeUnit.SECONDS.toMillis(this.config.getCrawlConfig().getResponseTimeoutSecs());
    }

    private ScheduledFuture schedule(Runnable runnable, long millis) {
        return timers.schedule(runnable, millis, TimeUnit.MILLISECONDS);
    }

    private void cancelTimers() {
        this.cancel(this.ajaxWaitTimer);
        this.cancel(this.backStopTimer);
    }

    private void cancel(ScheduledFuture timer) {
        if (timer != null) {
            timer.cancel(false);
        }
    }
}
