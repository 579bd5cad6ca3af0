/*
 * Decorates another SpiderCallback so that each event runs on the given executor instead of the
 * calling thread. The caller returns once the task is queued, and the executor then decides the
 * order and thread of delivery.
 */
package seo.spider.spider;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;

public class AsyncCallback implements SpiderCallback {

    private ExecutorService executor;
    private SpiderCallback delegate;

    public AsyncCallback(ExecutorService executor, SpiderCallback delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void onPageComplete(SpiderURL url, LinkedList<String> links, List<SpiderURL> loaded, List<String> resourcesToRender) {
        // The lambda captures the same list references, so the delegate sees any change made to
        // those lists after this method returns.
        executor.execute(() -> delegate.onPageComplete(url, links, loaded, resourcesToRender));
    }

    @Override
    public void onPageBlocked(SpiderURL url, FetchResponse response) {
        executor.execute(() -> delegate.onPageBlocked(url, response));
    }
}
