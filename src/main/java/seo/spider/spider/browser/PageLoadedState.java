package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;

import java.net.MalformedURLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.spider.HtmlPageHandler;

import uk.co.mivotor.utils.urlutil.URLFactory;

/**
 * The page has loaded and scripts get the AJAX wait; requests they make are still recorded. When
 * the wait is over, the HTML taken when the page finished loading is parsed into the page's
 * SpiderURL, as a fetched page is in text mode, and the render shuts down.
 */
public class PageLoadedState extends ResourceEventHandler {
    private static final Logger logger = LogManager.getLogger(PageLoadedState.class);
    private final String html;

    public PageLoadedState(RenderContext renderContext, String html) {
        super("PageLoadedState", renderContext);
        this.html = html;
    }

    @Override
    public void onBeforeRedirect(BeforeRedirectParams beforeRedirectParams) {
        this.handleBeforeRedirect(beforeRedirectParams);
    }

    @Override
    public void onAjaxWaitTimerFired() {
        SpiderURL spiderURL = this.context.getUrl();
        spiderURL.setContent(this.html);
        try {
            new HtmlPageHandler(spiderURL, URLFactory.createURL(spiderURL.getAddress()), this.context.getSpider(), this.context.getConfig()).handle(this.html);
        }
        catch (MalformedURLException malformedURLException) {
            logger.error(this.logPrefix("ajaxWaitTimerFired") + "Unable to parse " + spiderURL, malformedURLException);
        }
        this.startShutdown();
    }
}
