package seo.spider.spider.browser;

/**
 * Maps the renderer lifecycle onto the shared static pool: start clears caches, resize sizes the pool, stop
 * shrinks to zero.
 */
public class BrowserPoolDelegate implements Renderer {
    @Override
    public void start() {
        SpiderRenderer.clearCaches();
    }

    @Override
    public void resize(int maxThreads, String userAgent) {
        SpiderRenderer.resize(maxThreads, userAgent);
    }

    @Override
    public void stop() {
        SpiderRenderer.reset();
    }

}
