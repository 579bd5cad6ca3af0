/*
 * Keeps a reusable set of BrowserInstance objects. Idle ones sit on a stack, handed-out ones in an
 * allocated list, and ones marked for removal while in use in a pending-deallocate set.
 * acquireBrowser takes the most recently returned idle instance or creates one. releaseBrowser
 * either puts it back on the stack after a health check or destroys it if it was marked. resize
 * and clearCaches grow, shrink or empty the set. State changes run under the pool's monitor, while
 * listener callbacks are queued to one background thread.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.FileUtils;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class BrowserInstancePool {
    private static final Logger logger = LogManager.getLogger(BrowserInstancePool.class);
    private static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.UK);
    /**
     * Idle instances; because this is a stack, the instance released last is handed out first.
     */
    private final Stack pool = new Stack();
    private final Set listeners = new CopyOnWriteArraySet();
    private final List allocated = new LinkedList();
    /**
     * Instances taken out of allocated by a shrink or a clear while they were still rendering;
     * releaseBrowser destroys these instead of pooling them.
     */
    private final Set pendingDeallocate = new HashSet();
    /**
     * A single thread, so notifications run in the order they were queued and not on the caller's
     * thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("BrowserInstanceDelegate"));
    /**
     * createdCount numbers new instances and is never decremented, so each new instance gets a
     * fresh number and directory. allocatedCount counts acquisitions: releaseBrowser never lowers
     * it, and only clearCaches resets it.
     */
    private volatile int createdCount;
    private volatile int allocatedCount;

    public BrowserInstancePool() {
        LoggerProvider.setLevel(Level.WARNING);
        // Removes any instance directories already under cacheRoot before any instance is created.
        FileUtils.deleteDir(BrowserInstance.cacheRoot);
    }

    public synchronized BrowserInstance acquireBrowser(String url) {
        logger.debug("getBrowser pool=" + this.pool.size() + ", allocated=" + numberFormat.format(this.allocatedCount));
        ++this.allocatedCount;
        // When the stack is empty, a new instance is pushed and then popped at once, so both paths
        // share the hand-out code below.
        if (this.pool.isEmpty()) {
            BrowserInstance browserInstance = new BrowserInstance(++this.createdCount);
            this.pool.push(browserInstance);
        }
        BrowserInstance browserInstance = (BrowserInstance)this.pool.pop();
        browserInstance.setEncodedUrl(url);
        this.allocated.add(browserInstance);
        this.notifyAcquired(browserInstance);
        return browserInstance;
    }

    public synchronized void releaseBrowser(BrowserInstance browserInstance) {
        logger.debug("releaseBrowser pool=" + this.pool.size() + ", allocated=" + numberFormat.format(this.allocatedCount));
        // A marked instance is only destroyed. It already left allocated when it was marked, so it
        // is not removed from that list again.
        if (this.pendingDeallocate.contains(browserInstance)) {
            this.destroyBrowser(browserInstance);
        } else {
            boolean removed = this.allocated.remove(browserInstance);
            assert (removed) : "Released browser must be in mPendingDeallocateList or mAllocatedList";
            // If the browser fails the getHTML probe it is replaced before the instance goes back
            // on the stack.
            browserInstance.recoverBrowser();
            this.pool.push(browserInstance);
            this.allocated.forEach(instance -> logger.debug(instance));
        }
        browserInstance.setEncodedUrl("");
        this.notifyReleased(browserInstance);
    }

    public void addListener(PoolListener poolListener) {
        this.listeners.add(poolListener);
    }

    public synchronized int getAllocatedCount() {
        return this.allocatedCount;
    }

    public synchronized int getPoolSize() {
        return this.pool.size();
    }

    public synchronized void clearCaches() {
        logger.debug("Clearing browser caches");
        // Idle instances are disposed and their directories deleted. In-use instances cannot be,
        // so they move to pendingDeallocate and are destroyed as each one is released.
        this.allocatedCount = 0;
        this.pool.forEach((Consumer<BrowserInstance>) browserInstance -> browserInstance.dispose());
        this.pool.forEach((Consumer<BrowserInstance>) browserInstance -> browserInstance.deleteContextDir());
        this.pool.clear();
        this.pendingDeallocate.addAll(this.allocated);
        this.allocated.clear();
        this.notifyCleared();
    }

    public synchronized void resize(int n, String userAgent) {
        int n2;
        // An empty user agent leaves the current setting unchanged. A non-empty one goes through
        // the static BrowserPreferences setter, not through any single instance.
        if (!userAgent.isEmpty()) {
            BrowserPreferences.setUserAgent(userAgent);
        }
        // n becomes the target minus the current total. Example: pool 2, allocated 3, target 1
        // gives -4, so 4 are released. Both idle instances are destroyed, which leaves 2 to take
        // from allocated, and those are marked for later destruction. A target equal to the total
        // gives 0 and releases nothing.
        if ((n -= (n2 = this.pool.size() + this.allocated.size())) > 0) {
            logger.debug("pre allocating " + n + " browsers");
            for (int i = 0; i < n; ++i) {
                BrowserInstance browserInstance = new BrowserInstance(++this.createdCount);
                this.pool.push(browserInstance);
            }
        } else {
            n2 = -n;
            logger.debug("try to release " + n2 + " browsers");
            n = this.releaseFromPool(n2);
            if (n != 0) {
                this.releaseFromAllocated(n);
            }
        }
    }

    public synchronized void reset() {
        // A target of 0 destroys every idle instance and marks every allocated one.
        this.resize(0, "");
    }

    private void destroyBrowser(BrowserInstance browserInstance) {
        // Dropping the instance from pendingDeallocate first keeps that set holding only instances
        // still in use.
        this.pendingDeallocate.remove(browserInstance);
        browserInstance.dispose();
        browserInstance.deleteContextDir();
    }

    private int releaseFromPool(int n) {
        int requested = n;
        while (n > 0 && !this.pool.isEmpty()) {
            this.destroyBrowser((BrowserInstance)this.pool.pop());
            --n;
        }
        logger.debug("released " + (requested - n) + " browsers from pool");
        return n;
    }

    private int releaseFromAllocated(int n) {
        int requested = n;
        while (n > 0 && !this.allocated.isEmpty()) {
            // Takes from the front of the list, which is the earliest acquired among those still
            // allocated.
            BrowserInstance browserInstance = (BrowserInstance)this.allocated.remove(0);
            this.pendingDeallocate.add(browserInstance);
            --n;
        }
        logger.debug("released " + (requested - n) + " browsers from allocated list");
        return n;
    }

    private void notifyAcquired(BrowserInstance browserInstance) {
        this.executor.execute(() -> this.listeners.forEach((Consumer<PoolListener>) poolListener -> poolListener.onAcquired(browserInstance)));
    }

    private void notifyReleased(BrowserInstance browserInstance) {
        this.executor.execute(() -> this.listeners.forEach((Consumer<PoolListener>) poolListener -> poolListener.onReleased(browserInstance)));
    }

    private void notifyCleared() {
        this.executor.execute(() -> this.listeners.forEach((Consumer<PoolListener>) poolListener -> poolListener.onCleared()));
    }

}
