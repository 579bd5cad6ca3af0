/*
 * Turns URLs met during a render into the form the crawl would fetch, using the page's base URL,
 * the URL-rewriting settings and the crawler mode. The base URL itself is matched by exact string
 * equality and passed through unchanged.
 */
package seo.spider.spider.browser;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.url.UrlEncoder;

public class BaseUrlRewriter {
    private static final Logger logger = LogManager.getLogger(BaseUrlRewriter.class);
    private final SpiderURL baseUrl;
    private final SpiderConfig config;

    public BaseUrlRewriter(SpiderURL baseUrl, SpiderConfig config) {
        this.baseUrl = baseUrl;
        this.config = config;
    }

    public final boolean isBaseUrl(String url) {
        return url.equals(this.baseUrl.getUrl());
    }

    public String getRewrittenEncodedUrl(String url) {
        String encodedUrl;
        encodedUrl = url;
        if (!isBaseUrl(url)) {
            try {
                // The base URL is parsed again on each call. If it cannot be parsed, the error is
                // logged and the input URL is returned as it came.
                encodedUrl = UrlEncoder.rewriteAndEncode(url, new URL(this.baseUrl.getUrl()), this.config.getSettings().mUrlReWritingConfig,
                        this.config.getSettings().mCrawlConfig.getCrawlerMode());
            } catch (MalformedURLException e) {
                logger.error("getRewrittenEncodedURLString failed to get encodedBaseUrl", e);
            }
        }
        return encodedUrl;
    }

}
