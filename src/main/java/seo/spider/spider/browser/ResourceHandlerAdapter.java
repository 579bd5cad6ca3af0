/*
 * Lets the renderer's current handler decide whether the browser may load each resource, by
 * forwarding every canLoadResource query to it.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.ResourceHandler;
import com.teamdev.jxbrowser.chromium.ResourceParams;

class ResourceHandlerAdapter
implements ResourceHandler {
    final SpiderRenderer renderer;

    ResourceHandlerAdapter(SpiderRenderer spiderRenderer) {
        this.renderer = spiderRenderer;
    }

    @Override
    public boolean canLoadResource(ResourceParams resourceParams) {
        return this.renderer.handler.canLoadResource(resourceParams);
    }
}
