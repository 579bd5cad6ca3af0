/*
 * Bridges the browser context's network callbacks to the renderer's handler. Each override reads
 * renderer.handler when the callback fires and forwards the parameters unchanged. For the cookie
 * and authentication queries it returns the handler's answer as is. Callbacks that are not
 * overridden keep DefaultNetworkDelegate behaviour. SpiderRenderer installs an instance when it
 * attaches listeners and removes it on detach.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

import java.util.List;

class NetworkDelegateAdapter
extends DefaultNetworkDelegate {
    final SpiderRenderer renderer;

    NetworkDelegateAdapter(SpiderRenderer spiderRenderer) {
        this.renderer = spiderRenderer;
    }

    @Override
    public boolean onCanGetCookies(String url, List cookies) {
        // The boolean goes straight back to the engine, so the current handler alone decides
        // whether cookies are read or set for the URL.
        return this.renderer.handler.canGetCookies(url, cookies);
    }

    @Override
    public boolean onCanSetCookies(String url, List cookies) {
        return this.renderer.handler.canSetCookies(url, cookies);
    }

    @Override
    public boolean onAuthRequired(AuthRequiredParams authRequiredParams) {
        return this.renderer.handler.onAuthRequired(authRequiredParams);
    }

    @Override
    public void onBeforeURLRequest(BeforeURLRequestParams beforeURLRequestParams) {
        // Every outgoing request on this browser's context reaches the handler here, including
        // requests for subresources as well as the page itself.
        this.renderer.handler.onBeforeUrlRequest(beforeURLRequestParams);
    }

    @Override
    public void onBeforeSendHeaders(BeforeSendHeadersParams beforeSendHeadersParams) {
        this.renderer.handler.onBeforeSendHeaders(beforeSendHeadersParams);
    }

    @Override
    public void onBeforeRedirect(BeforeRedirectParams beforeRedirectParams) {
        this.renderer.handler.onBeforeRedirect(beforeRedirectParams);
    }

    @Override
    public void onResponseStarted(ResponseStartedParams responseStartedParams) {
        this.renderer.handler.onResponseStarted(responseStartedParams);
    }

    @Override
    public void onCompleted(RequestCompletedParams requestCompletedParams) {
        this.renderer.handler.onRequestCompleted(requestCompletedParams);
    }

    @Override
    public void onHeadersReceived(HeadersReceivedParams headersReceivedParams) {
        this.renderer.handler.onHeadersReceived(headersReceivedParams);
    }
}
