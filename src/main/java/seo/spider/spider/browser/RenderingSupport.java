/*
 * Probes once, when the class loads, whether the embedded Chromium can start, by asking for the
 * default browser context's data directory. The answer is cached and returned by
 * isRenderingSupported.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BrowserContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RenderingSupport {
    private static final Logger logger = LogManager.getLogger(RenderingSupport.class);
    private static final boolean renderingSupported = RenderingSupport.detectRenderingSupport();

    private RenderingSupport() {
    }

    public static boolean isRenderingSupported() {
        return renderingSupported;
    }

    private static boolean detectRenderingSupport() {
        boolean support = false;
        try {
            String dataDir = BrowserContext.defaultContext().getDataDir();
            logger.trace("Default context data dir is: " + dataDir);
            logger.info("Rendering supported on this platform");
            support = true;
        } catch (ExceptionInInitializerError ex) {
            logger.debug("Rendering not available on this platform, " + ex, ex);
            logger.info("Rendering not supported on this platform");
        }
        return support;
    }
}
