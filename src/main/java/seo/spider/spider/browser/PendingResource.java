package seo.spider.spider.browser;

import seo.spider.data.SpiderURL;
import seo.spider.time.StopWatch;

/**
 * A resource request in flight: the SpiderURL its responses are recorded on, and a timer running
 * since the request was made.
 */
public class PendingResource {
    private final SpiderURL spiderUrl;
    private final StopWatch timer = new StopWatch();

    public PendingResource(SpiderURL spiderUrl) {
        this.spiderUrl = spiderUrl;
        this.timer.start();
    }

    public SpiderURL getSpiderUrl() {
        return this.spiderUrl;
    }

    public StopWatch getTimer() {
        return this.timer;
    }
}
