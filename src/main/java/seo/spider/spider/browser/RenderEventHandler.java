/*
 * Single entry point for one render's browser events. It builds a RenderController and a
 * NetworkInterceptor that is handed the same controller, then routes each event to one or both.
 * Decisions about cookies, auth, resource loads, URLs and headers go to the controller.
 * Navigation, response, redirect, completion and page-load events go to the interceptor.
 * getAllResources merges what both have gathered.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.ResourceParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.http.RequestQueue;
import seo.spider.spider.ResourceChecker;

public class RenderEventHandler {
	private RenderController coordinator = null;
	private NetworkInterceptor interceptor = null;

	public RenderEventHandler(
			SpiderURL url,
			LogContext logContext,
			SpiderConfig config,
			seo.spider.spider.SpiderController spider,
			RequestQueue requestQueue,
			ResourceChecker resourceChecker,
			RenderSession session,
			BrowserInstance browserInstance) {
		this.coordinator = new RenderController(logContext, url, config, spider, requestQueue, resourceChecker);
		this.interceptor = new NetworkInterceptor(logContext, url, browserInstance, config, spider, session, this.coordinator);
	}

	public List getAllResources() {
		// A new list on each call: the interceptor's resources first, then the URLs the robots
		// checker accepted. Duplicates across the two are kept.
		List allResources = new ArrayList();
		allResources.addAll(this.interceptor.getResources());
		allResources.addAll(this.coordinator.getCheckedUrls());
		return allResources;
	}

	public boolean canGetCookies(String urlStr, List cookies) {
		return this.coordinator.canGetCookies(urlStr, cookies);
	}

	public boolean canSetCookies(String urlStr, List cookies) {
		return this.coordinator.canSetCookies(urlStr, cookies);
	}

	public boolean onAuthRequired(AuthRequiredParams params) {
		return this.coordinator.onAuthRequired(params);
	}

	public void onNavigate(String url) {
		this.interceptor.onNavigate(url);
	}

	public boolean canLoadResource(ResourceParams params) {
		return this.coordinator.canLoadResource(params);
	}

	public void onBeforeUrlRequest(BeforeURLRequestParams params) {
		// The controller runs first, so the interceptor sees the URL after any rewrite.
		this.coordinator.onBeforeUrlRequest(params);
		this.interceptor.onBeforeUrlRequest(params);
	}

	public void onResponseStarted(ResponseStartedParams params) {
		this.interceptor.onResponseStarted(params);
	}

	public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
		this.coordinator.onBeforeSendHeaders(params);
	}

	public void onRequestCompleted(RequestCompletedParams params) {
		this.interceptor.onRequestCompleted(params);
	}

	public void onHeadersReceived(HeadersReceivedParams params) {
		this.interceptor.onHeadersReceived(params);
	}

	public void onBeforeRedirect(BeforeRedirectParams params) {
		this.interceptor.onBeforeRedirect(params);
	}

	public void onFinishLoading(FinishLoadingEvent event) {
		this.interceptor.onFinishLoading(event);
	}

	public void onFailLoading(FailLoadingEvent event) {
		this.interceptor.onFailLoading(event);
	}

	public void reset() {
		// Only the interceptor is reset; the controller's state and checked-URL list carry over.
		this.interceptor.reset();
	}

}
