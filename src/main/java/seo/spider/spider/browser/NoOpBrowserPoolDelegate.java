package seo.spider.spider.browser;

/**
 * Renderer whose start, resize and stop leave the browser pool untouched.
 */
public class NoOpBrowserPoolDelegate implements Renderer{
    @Override
    public void start() {
    }

    @Override
    public void resize(int maxThreads, String userAgent) {
    }

    @Override
    public void stop() {
    }


}
