/*
 * Wraps one JxBrowser Chromium browser together with its own browser context, so each pooled
 * instance keeps its cache and profile data in a separate numbered directory under cacheRoot. The
 * constructor creates the directory, then the context, then the browser. dispose tears down only
 * the browser, and createBrowser can later build a new browser on the same context, which is how
 * recoverBrowser replaces a broken one. The pool calls deleteContextDir after dispose to remove
 * the directory. The URL being rendered is kept only for log messages.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserContextParams;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.BrowserType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.FileUtils;

public class BrowserInstance {
    private static final Logger logger = LogManager.getLogger(BrowserInstance.class);
    /**
     * Parent of every instance directory. It is computed once from the default context's data
     * directory, and the pool deletes it whole when it is constructed.
     */
    public static final String cacheRoot = BrowserContext.defaultContext().getDataDir() + File.separator + "spider_cache";
    private final int instanceNumber;
    /**
     * Volatile so that a thread reading the browser or URL sees the latest value written by
     * dispose, recoverBrowser or setEncodedUrl.
     */
    private volatile String contextDir;
    private volatile BrowserContext browserContext;
    private volatile Browser browser;
    private volatile String encodedUrl;

    public BrowserInstance(int instanceNumber) {
        this.instanceNumber = instanceNumber;
        // For instance 3 this gives cacheRoot/3/ with a trailing separator; distinct instance
        // numbers give distinct directories.
        this.contextDir = cacheRoot + File.separator + this.instanceNumber + File.separator;
        logger.debug("BrowserInstance context dir: " + this.contextDir);
        FileUtils.createDirectory(this.contextDir);
        this.browserContext = new BrowserContext(new BrowserContextParams(this.contextDir));
        this.createBrowser();
    }

    public void setEncodedUrl(String encodedUrl) {
        this.encodedUrl = encodedUrl;
    }

    public Browser getBrowser() {
        return this.browser;
    }

    /**
     * Blocks until the dispose event fires; the listener is added before dispose() so that event
     * cannot be missed. On interrupt the error is logged, the event is still waited for and the
     * thread keeps its interrupt. The context is kept, so createBrowser can reuse it.
     */
    public void dispose() {
        this.browser.stop();
        Semaphore semaphore = new Semaphore(0);
        this.browser.addDisposeListener(disposeEvent -> semaphore.release());
        this.browser.dispose();
        try {
            semaphore.acquire();
        }
        catch (InterruptedException interruptedException) {
            logger.error("Interrupt whilst waiting for browser disposal after rendering " + this.encodedUrl + ", " + interruptedException, interruptedException);
            semaphore.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
        this.encodedUrl = null;
        this.browser = null;
    }

    /**
     * Probes the browser with getHTML. An IllegalStateException is taken to mean the browser is
     * unusable, so it is disposed and a fresh one is built on the same context. Any other outcome
     * leaves the current browser in place.
     */
    public void recoverBrowser() {
        try {
            this.browser.getHTML();
        }
        catch (IllegalStateException illegalStateException) {
            logger.error("getHTML failed for url " + this.encodedUrl + ", allocating a new browser for url " + illegalStateException, illegalStateException);
            this.dispose();
            this.createBrowser();
        }
    }

    public int getInstanceNumber() {
        return this.instanceNumber;
    }

    public void deleteContextDir() {
        FileUtils.deleteDir(this.contextDir);
    }

    @Override
    public String toString() {
        return "BrowserInstance [mInstanceNumber=" + this.instanceNumber + ", mEncodedUrl=" + this.encodedUrl + "]";
    }

    /**
     * Builds a heavyweight browser on this instance's context, with UTF-8 as the default encoding
     * and every plugin refused. It is called once by the constructor and again after each dispose
     * in recoverBrowser.
     */
    private void createBrowser() {
        this.browser = new Browser(BrowserType.HEAVYWEIGHT, this.browserContext);
        this.configurePreferences();
        this.disablePlugins();
    }

    private void configurePreferences() {
        BrowserPreferences browserPreferences = this.browser.getPreferences();
        browserPreferences.setDefaultEncoding(StandardCharsets.UTF_8.name());
        // The modified preferences are passed back through setPreferences so that they apply to
        // this browser.
        this.browser.setPreferences(browserPreferences);
    }

    private void disablePlugins() {
        // The filter returns false for every plugin, so none is loaded.
        this.browser.getPluginManager().setPluginFilter(pluginInfo -> false);
    }

}
