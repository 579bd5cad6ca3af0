/*
 * Renders one SpiderURL in a pooled browser and returns the resources recorded while it loaded.
 * The constructor takes a browser from one static pool shared by all renderers and builds the
 * RenderEventHandler that drives the load. render starts navigation and blocks until the handler
 * reports completion through onRenderDone, then returns the browser to the pool. The static
 * methods give BrowserPoolDelegate access to that shared pool.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;

import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.http.RequestQueue;
import seo.spider.spider.ResourceChecker;
import seo.spider.spider.SpiderController;

public class SpiderRenderer implements RenderSession{
    private static final Logger logger = LogManager.getLogger(SpiderRenderer.class);
    /**
     * Static, so every renderer draws from and returns to one pool. Its construction clears the
     * cache directories once, when this class is initialised.
     */
    private static final BrowserInstancePool pool = new BrowserInstancePool();
    private final SpiderURL url;
    final BrowserInstance instance;
    /**
     * Starts at zero. A release from onRenderDone that arrives before render waits is kept, so an
     * early completion is not lost.
     */
    final Semaphore renderDone = new Semaphore(0);
    private final LoadAdapter loadListener = new LoadEventAdapter(this);
    private final LogContext logContext;
    RenderEventHandler handler;

    public SpiderRenderer(SpiderURL spiderURL, SpiderConfig spiderConfig, SpiderController spiderController, RequestQueue requestQueue, ResourceChecker resourceChecker) {
        this.url = spiderURL;
        this.instance = pool.acquireBrowser(spiderURL.getAddress());
        // The allocated count is read right after this acquisition and recorded in the log
        // context.
        this.logContext = new LogContext(this.instance, spiderURL.getAddress(), pool.getAllocatedCount());
        this.handler = new RenderEventHandler(this.url, this.logContext, spiderConfig, spiderController, requestQueue, resourceChecker, this, this.instance);
    }

    /**
     * Blocks the calling thread until onRenderDone; an interrupt is logged, the render is still
     * waited for and the thread keeps its interrupt. The handler is reset before the browser goes
     * back to the pool.
     */
    public List render() {
        logger.debug("render " + this.url.getAddress() + ", browser: " + this.getBrowser());
        this.handler.onNavigate(this.url.getAddress());
        try {
            this.renderDone.acquire();
        }
        catch (InterruptedException interruptedException) {
            logger.error(this.logPrefix("render") + "sem acquire interrupted", interruptedException);
            this.renderDone.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
        this.handler.reset();
        pool.releaseBrowser(this.instance);
        logger.debug(this.logPrefix("render") + "render done, pool=" + pool.getPoolSize() + ", browser: " + this.getBrowser());
        // The resources come from the handler, not the browser, so they can still be read after
        // the browser is back in the pool.
        return this.handler.getAllResources();
    }

    @Override
    public void onRenderDone() {
        this.renderDone.release();
    }

    @Override
    public void attachListeners() {
        this.getBrowser().addLoadListener(this.loadListener);
        // The network delegate and resource handler are set on this instance's own browser
        // context, so they do not reach the other pooled browsers.
        this.getBrowser().getContext().getNetworkService().setNetworkDelegate(new NetworkDelegateAdapter(this));
        this.getBrowser().getContext().getNetworkService().setResourceHandler(new ResourceHandlerAdapter(this));
    }

    @Override
    public void detachListeners() {
        this.getBrowser().removeLoadListener(this.loadListener);
        // Setting null removes both handlers; the load listener is removed using the same object
        // that was added.
        this.getBrowser().getContext().getNetworkService().setNetworkDelegate(null);
        this.getBrowser().getContext().getNetworkService().setResourceHandler(null);
    }

    static void clearCaches() {
        pool.clearCaches();
    }

    static void resize(int size, String userAgent) {
        pool.resize(size, userAgent);
    }

    static void reset() {
        pool.reset();
    }

    String logPrefix(String methodName) {
        return this.logContext.describeCall("", methodName);
    }

    private Browser getBrowser() {
        return this.instance.getBrowser();
    }

}
