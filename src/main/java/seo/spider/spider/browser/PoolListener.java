package seo.spider.spider.browser;

/**
 * Told on the pool's background thread when a browser is handed out, given back, or the caches
 * are cleared.
 */
public interface PoolListener {
    void onAcquired(BrowserInstance instance);

    void onReleased(BrowserInstance instance);

    void onCleared();
}
