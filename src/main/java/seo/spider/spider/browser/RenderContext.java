/*
 * Declares what a page render exposes to its parts: the URL, browser, config and spider, pending
 * and tracked resources, lifecycle callbacks from start to completion, and the helpers for URL
 * rewriting, base-URL tests and log prefixes.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.Browser;

import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.spider.SpiderController;

public interface RenderContext {
    void setHandler(DefaultEventHandler handler);

    SpiderURL getUrl();

    Browser getBrowser();

    Map getPendingResources();

    ResourceTracker getResourceTracker();

    SpiderController getSpider();

    SpiderConfig getConfig();

    String getRewrittenUrl(String url);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onFinish();

    void onError();

    void onComplete();

    RendererLifecycle getRendererState();

    Set getPendingUrls();

    boolean isBaseUrl(String url);

    String getLogPrefix(String methodName);

    void release();
}
