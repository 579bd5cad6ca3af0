/*
 * Forwards frame finish and fail events from the browser's load listener to the renderer's current
 * handler, for main and child frames alike. The handler field is read at each event.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;

class LoadEventAdapter
extends LoadAdapter{
    final SpiderRenderer renderer;

    LoadEventAdapter(SpiderRenderer spiderRenderer) {
        this.renderer = spiderRenderer;
    }

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent) {
        this.renderer.handler.onFinishLoading(finishLoadingEvent);
    }

    @Override
    public void onFailLoadingFrame(FailLoadingEvent failLoadingEvent) {
        this.renderer.handler.onFailLoading(failLoadingEvent);
    }
}
