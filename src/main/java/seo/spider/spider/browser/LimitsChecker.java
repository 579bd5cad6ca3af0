package seo.spider.spider.browser;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.HtmlProcessor;

public class LimitsChecker {
    private static final Logger logger = LogManager.getLogger(LimitsChecker.class);
    private final Semaphore completion = new Semaphore(0);
    private final HtmlProcessor limiter;
    private boolean allowed = false;

    public LimitsChecker(HtmlProcessor limiter) {
        this.limiter = limiter;
    }

    // Blocks until the callback has delivered the result
    public boolean canLoadUrl(String url) {
        // The callback may run on another thread or before checkUrl returns. The zero-permit
        // semaphore covers both cases, because a release before acquire is kept.
        this.limiter.checkUrl(url, result -> {
            logger.debug("canLoadUrl=" + result + " for url=" + url);
            this.allowed = result;
            this.completion.release();
        });
        try {
            this.completion.acquire();
        } catch (InterruptedException e) {
            // On interrupt this returns whatever allowed last held, which is false before any
            // result arrives.
            logger.error("sem acquire failed ", e);
        }
        return this.allowed;
    }
}
