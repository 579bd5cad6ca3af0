package seo.spider.spider.browser;

/**
 * Implemented by the pool delegates that RendererFactory chooses between.
 */
public interface Renderer {
    void start();

    void fail(int code, String message);

    void stop();
}
