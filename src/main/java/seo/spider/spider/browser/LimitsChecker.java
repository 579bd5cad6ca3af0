package seo.spider.spider.browser;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ResourceChecker;

public class LimitsChecker {
    private static final Logger logger = LogManager.getLogger(LimitsChecker.class);
    private final ResourceChecker limiter;

    public LimitsChecker(ResourceChecker limiter) {
        this.limiter = limiter;
    }

    // Blocks until the callback has delivered the result
    public boolean canLoadUrl(String url) {
        // The callback may run on another thread or before checkUrl returns. The zero-permit
        // semaphore covers both cases, because a release before acquire is kept. Each call has its
        // own semaphore and result, so a callback that arrives after an interrupted call answers
        // no later call.
        Semaphore completion = new Semaphore(0);
        boolean[] allowed = new boolean[1];
        this.limiter.checkUrl(url, result -> {
            logger.debug("canLoadUrl=" + result + " for url=" + url);
            allowed[0] = result;
            completion.release();
        });
        try {
            completion.acquire();
        } catch (InterruptedException e) {
            // On interrupt the URL is refused and the thread keeps its interrupt.
            logger.error("sem acquire failed ", e);
            Thread.currentThread().interrupt();
        }
        return allowed[0];
    }
}
