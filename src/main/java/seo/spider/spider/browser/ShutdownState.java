package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Last phase of a render: the browser was stopped and sent to about:blank. Once that blank page
 * has loaded nothing of the rendered page can arrive any more, and the render is released.
 */
public class ShutdownState extends DefaultEventHandler {
    private static final Logger logger = LogManager.getLogger(ShutdownState.class);

    public ShutdownState(RenderContext renderContext) {
        super("ShutdownState", renderContext);
    }

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent) {
        if (finishLoadingEvent.isMainFrame()) {
            this.context.getPendingUrls().remove("about:blank");
            this.context.release();
        }
    }

    @Override
    public void onBackStopTimerFired() {
        logger.warn(this.logPrefix("backStopTimerFired") + "about:blank did not load, releasing; still pending " + this.context.getPendingUrls());
        this.context.release();
    }
}
