/*
 * Callbacks of one render phase: NetworkInterceptor forwards each network and frame-load event,
 * its own onStart and onStop, and both timer firings to the current handler, one call at a time;
 * getName labels the phase in log prefixes.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;

/**
 * One phase of a render. The render context forwards every browser event and timer to the current
 * handler.
 */
public interface EventHandler {
    String getName();

    void onStart();

    void onStop();

    void onLoadURL(String url);

    void onFlushed();

    void onBeforeURLRequest(BeforeURLRequestParams params);

    void onResponseStarted(ResponseStartedParams params);

    void onCompleted(RequestCompletedParams params);

    void onHeadersReceived(HeadersReceivedParams params);

    void onBeforeRedirect(BeforeRedirectParams params);

    void onFinishLoadingFrame(FinishLoadingEvent event);

    void onFailLoadingFrame(FailLoadingEvent event);

    /**
     * Runs when the AJAX timeout set at onStart ends; PageLoadedState parses the page here.
     */
    void onAjaxWaitTimerFired();

    /**
     * Runs when the response timeout ends, while loading or during shutdown.
     */
    void onBackStopTimerFired();
}
