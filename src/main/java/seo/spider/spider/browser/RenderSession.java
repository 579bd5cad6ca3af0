package seo.spider.spider.browser;

/**
 * The render of one URL as its network interceptor sees it: the browser listeners to attach and
 * detach, and the signal that the render is over.
 */
public interface RenderSession {
    void onRenderDone();

    void attachListeners();

    void detachListeners();
}
