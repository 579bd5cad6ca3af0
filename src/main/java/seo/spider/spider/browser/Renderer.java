package seo.spider.spider.browser;

/**
 * Implemented by the pool delegates that RendererFactory chooses between.
 */
public interface Renderer {
    void start();

    /**
     * Sizes the browser pool to the crawl's thread count and sets the browsers' user agent.
     */
    void resize(int maxThreads, String userAgent);

    void stop();
}
