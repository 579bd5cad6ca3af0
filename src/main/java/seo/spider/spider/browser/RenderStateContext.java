/*
 * Narrow view of the render controller that states use: config, spider, the robots and limits
 * checkers, the base-URL test, URL rewriting and log prefixes.
 */
package seo.spider.spider.browser;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.SpiderController;

public interface RenderStateContext {
    String getLogPrefix(String methodName);

    SpiderConfig getConfig();

    SpiderController getSpider();

    RobotsChecker getRobotsChecker();

    LimitsChecker getLimitsChecker();

    boolean isBaseUrl(String url);

    String getRewrittenUrl(String url);
}
