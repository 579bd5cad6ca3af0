package seo.spider.spider.browser;

/**
 * The request policy side of a render, as the event handlers see it.
 */
public interface RendererLifecycle {
    /**
     * From now on every cookie, auth and resource request of the render is refused.
     */
    void deactivate();
}
