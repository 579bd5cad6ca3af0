/*
 * Checks one URL at a time against robots rules by submitting a fetch request with itself as the
 * listener and waiting on a semaphore for the answer. onAllowed marks the URL allowed. onFetched
 * marks it refused and, if UrlCrawlFilter accepts the response, records the URL with its source
 * info. The pending URL, result flag and semaphore are shared fields, so each call expects exactly
 * one callback to release before the next call starts.
 */
package seo.spider.spider.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.data.SpiderURL;
import seo.spider.http.FetchListener;
import seo.spider.http.FetchRequest;
import seo.spider.http.FetchResponse;
import seo.spider.http.RequestQueue;
import seo.spider.spider.SpiderController;
import seo.spider.spider.UrlCrawlFilter;

public class RobotsChecker
        implements FetchListener {
    private static final Logger logger = LogManager.getLogger(RobotsChecker.class);
    /**
     * Holds the URLs whose fetch response passed UrlCrawlFilter; getCheckedUrls returns the list
     * itself.
     */
    private final List<SpiderURL> checkedUrls = new ArrayList();
    private final RequestQueue fetcher;
    private final SpiderController spider;
    private final SpiderCrawlConfig crawlConfig;
    /**
     * It starts with zero permits, so acquire waits for a release, and a release that comes before
     * acquire is kept.
     */
    private final Semaphore resultSemaphore = new Semaphore(0);
    private boolean allowed = false;
    private String pendingUrl = "";

    public RobotsChecker(RequestQueue fetcher, SpiderController spider, SpiderCrawlConfig crawlConfig) {
        this.fetcher = fetcher;
        this.spider = spider;
        this.crawlConfig = crawlConfig;
    }

    public List<SpiderURL> getCheckedUrls() {
        return this.checkedUrls;
    }

    // Queues the request and blocks until one of the listener callbacks releases the semaphore
    public boolean isUrlAllowed(String url) {
        // Stored before submit, because onFetched builds its SpiderURL from this field rather than
        // from the response.
        this.pendingUrl = url;
        FetchRequest request = new FetchRequest(url, false, this);
        this.fetcher.submit(request);
        try {
            this.resultSemaphore.acquire();
        } catch (InterruptedException e) {
            // The request queue answers within submit, so allowed already holds this URL's answer;
            // the thread keeps its interrupt.
            logger.error("sem acquire failed ", e);
            Thread.currentThread().interrupt();
        }
        return this.allowed;
    }

    @Override
    public void onAllowed(FetchResponse response) {
        this.allowed = true;
        this.resultSemaphore.release();
    }

    @Override
    public void onFetched(FetchResponse response) {
        SpiderURL discoveredUrl = new SpiderURL(this.pendingUrl);
        // The source info is taken from the spider for the same pending URL.
        discoveredUrl.setSourceInfo(this.spider.getSourceInfo(this.pendingUrl));
        if (UrlCrawlFilter.accepts(response, this.crawlConfig, discoveredUrl)) {
            this.checkedUrls.add(discoveredUrl);
        }
        // A URL that came back through onFetched is reported to the browser as not loadable.
        this.allowed = false;
        this.resultSemaphore.release();
    }
}
