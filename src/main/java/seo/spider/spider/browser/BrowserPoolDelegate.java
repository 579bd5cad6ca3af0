package seo.spider.spider.browser;

/**
 * Maps the renderer lifecycle onto the shared static pool: start clears caches, fail resizes, stop
 * shrinks to zero.
 */
public class BrowserPoolDelegate implements Renderer {
    @Override
    public void start() {
        SpiderRenderer.clearCaches();
    }

    @Override
    public void fail(int n, String string) {
        SpiderRenderer.resize(n, string);
    }

    @Override
    public void stop() {
        SpiderRenderer.reset();
    }

}
