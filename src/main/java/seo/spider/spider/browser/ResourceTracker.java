/*
 * Records which resources of a render are in flight and which have finished. startLoading adds a
 * URL to the loading list, finishLoading moves it to the loaded list, and removeLoadedUrl drops a
 * finished one by its URL string. Both lists are plain ArrayLists with no locking.
 */
package seo.spider.spider.browser;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;

public class ResourceTracker {
    private static final Logger logger = LogManager.getLogger(ResourceTracker.class);
    private final List<SpiderURL> loadingUrls = new ArrayList<>();
    private final List<SpiderURL> loadedUrls = new ArrayList<>();
    private final RenderContext context;

    public ResourceTracker(RenderContext context) {
        this.context = context;
    }

    public List<SpiderURL> getLoadedUrls() {
        // Returns the list itself, so callers see later changes and can modify it.
        return this.loadedUrls;
    }

    public void startLoading(SpiderURL url) {
        this.loadingUrls.add(url);
    }

    public void finishLoading(SpiderURL url) {
        logger.debug("loaded resource=" + url + " currently loading resources " + this.loadingUrls);
        // Removal uses SpiderURL equality. A URL that was never started is logged as an error but
        // is still added to the loaded list.
        if (!this.loadingUrls.remove(url)) {
            logger.error(this.context.getLogPrefix("loaded") + "Failed to remove " + url.getUrl());
        }
        this.loadedUrls.add(url);
    }

    public void removeLoadedUrl(String url) {
        // Only the first entry with a matching string is removed. The break matters: continuing
        // the for-each after a removal would throw ConcurrentModificationException.
        for (SpiderURL spiderUrl : this.loadedUrls) {
            if (!spiderUrl.getUrl().equals(url)) continue;
            this.loadedUrls.remove(spiderUrl);
            break;
        }
    }
}
