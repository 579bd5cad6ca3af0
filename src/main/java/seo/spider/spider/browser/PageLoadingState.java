package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * First phase of a render: the page and its resources are loading. A redirect of the page itself
 * ends the render, because the spider crawls the target as a URL of its own.
 */
public class PageLoadingState extends ResourceEventHandler {
    private static final Logger logger = LogManager.getLogger(PageLoadingState.class);

    public PageLoadingState(RenderContext renderContext) {
        super("PageLoadingState", renderContext);
    }

    @Override
    public void onBeforeRedirect(BeforeRedirectParams beforeRedirectParams) {
        if (this.handleBeforeRedirect(beforeRedirectParams) && this.context.isBaseUrl(beforeRedirectParams.getURL())) {
            this.startShutdown();
        }
    }

    @Override
    public void onBackStopTimerFired() {
        logger.warn(this.logPrefix("backStopTimerFired") + "page did not finish loading in time");
        this.startShutdown();
    }
}
