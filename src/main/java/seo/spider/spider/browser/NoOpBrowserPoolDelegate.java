package seo.spider.spider.browser;

/**
 * Renderer whose start, fail and stop leave the browser pool untouched.
 */
public class NoOpBrowserPoolDelegate implements Renderer{
    @Override
    public void start() {
    }

    @Override
    public void fail(int n, String string) {
    }

    @Override
    public void stop() {
    }


}
