/*
 * Base state for render event handling. One handler at a time is installed on the shared
 * RenderContext and receives load and network events. This base logs each event it receives as
 * invalid, using the context's log prefix. Subclasses override the events their state expects and
 * move to the next state through setHandler, which replaces the context's current handler.
 * startShutdown is the common exit path: it stops the work in progress, loads about:blank and
 * hands over to ShutdownState.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.debug.ParamsFormatter;

public class DefaultEventHandler implements EventHandler {
    private static final Logger logger = LogManager.getLogger(DefaultEventHandler.class);
    private final String name;
    /**
     * Shared by every handler of one render. It holds the browser, the URL being crawled, the
     * pending URLs and resources, and the current handler.
     */
    protected final RenderContext context;

    public DefaultEventHandler(String name, RenderContext context) {
        this.name = name;
        this.context = context;
    }

    /**
     * Final, so that every transition is a single replacement of the context's current handler.
     */
    public final void setHandler(DefaultEventHandler defaultEventHandler) {
        this.context.setHandler(defaultEventHandler);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * onStart and onStop do nothing here instead of warning, so a state that has no use for them
     * need not override them.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Each event method from here down only logs a warning. An event that reaches a state which
     * does not override it is reported and not acted on.
     */
    @Override
    public void onLoadURL(String url) {
        logger.warn(this.logPrefix("loadURL") + "Invalid event url=" + url);
    }

    @Override
    public void onFlushed() {
        logger.warn(this.logPrefix("flushed") + "Invalid event");
    }

    /**
     * Request parameters go through ParamsFormatter, so the warning shows the request details
     * rather than just the event name.
     */
    @Override
    public void onBeforeURLRequest(BeforeURLRequestParams beforeURLRequestParams) {
        logger.warn(this.logPrefix("onBeforeURLRequest") + "Invalid event " + ParamsFormatter.format(beforeURLRequestParams));
    }

    @Override
    public void onResponseStarted(ResponseStartedParams responseStartedParams) {
        logger.warn(this.logPrefix("onResponseStarted") + "Invalid event " + ParamsFormatter.format(responseStartedParams));
    }

    @Override
    public void onCompleted(RequestCompletedParams requestCompletedParams) {
        logger.warn(this.logPrefix("onCompleted") + "Invalid event " + ParamsFormatter.format(requestCompletedParams));
    }

    @Override
    public void onHeadersReceived(HeadersReceivedParams headersReceivedParams) {
        logger.warn(this.logPrefix("onHeadersReceived") + "Invalid event " + ParamsFormatter.format(headersReceivedParams));
    }

    @Override
    public void onBeforeRedirect(BeforeRedirectParams beforeRedirectParams) {
        logger.warn(this.logPrefix("onBeforeRedirect") + "Invalid event " + ParamsFormatter.format(beforeRedirectParams));
    }

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent) {
        logger.warn(this.logPrefix("onFinishLoadingFrame") + "Invalid event " + finishLoadingEvent);
    }

    @Override
    public void onFailLoadingFrame(FailLoadingEvent failLoadingEvent) {
        logger.warn(this.logPrefix("onFailLoadingFrame") + "Invalid event " + failLoadingEvent);
    }

    /**
     * Timer events carry no data, so only the event name is logged.
     */
    @Override
    public void onAjaxWaitTimerFired() {
        logger.warn(this.logPrefix("ajaxWaitTimerFired") + "Invalid event");
    }

    @Override
    public void onBackStopTimerFired() {
        logger.warn(this.logPrefix("backStopTimerFired") + "Invalid event");
    }

    /**
     * Log prefix for this call name, naming the current handler.
     */
    protected final String logPrefix(String methodName) {
        return this.context.getLogPrefix(methodName);
    }

    /**
     * Order matters: the renderer state is deactivated and the context stopped before the browser
     * stops. about:blank is added to the pending URLs before its load is issued, so it is already
     * tracked when the load starts, and ShutdownState takes over only after that load is requested.
     */
    protected final void startShutdown() {
        logger.debug(this.logPrefix("startShutdown awaiting loading resources " + this.context.getPendingUrls()));
        this.context.getRendererState().deactivate();
        this.context.onStop();
        this.context.getBrowser().stop();
        this.context.getPendingUrls().add("about:blank");
        this.context.getBrowser().loadURL("about:blank");
        this.setHandler(new ShutdownState(this.context));
    }
}
