/*
 * Decides how a render that is still running treats the browser's network callbacks. Cookie reads
 * and writes follow the crawl config's cookie switch. Auth challenges are answered from
 * AuthenticationProvider. Each resource load passes through an ordered chain of checks (URL
 * rewrite, resource type, discount filter, limits, robots); the first check that refuses stops the
 * chain and records its reason. Request URLs are replaced with their rewritten form, and outgoing
 * headers are rebuilt around the crawler's own values. All inputs come from the RenderStateContext
 * given to the constructor.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.ResourceParams;
import com.teamdev.jxbrowser.chromium.ResourceType;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.auth.AuthenticationProvider;
import seo.spider.config.AcceptLanguageHeaderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.spider.DiscountFilter;

import uk.co.mivotor.utils.utils.BooleanWithReason;

public class ActiveRendererState
        extends StateHandler {
    private static final Logger logger = LogManager.getLogger(ActiveRendererState.class);

    public ActiveRendererState(RenderStateContext context) {
        super("PageRendererSyncActiveState", context);
    }

    @Override
    public boolean canGetCookies(String urlStr, List cookies) {
        // Both cookie directions read the same switch, so a crawl with cookies off neither sends
        // nor stores them.
        return this.context.getConfig().getCrawlConfig().isAllowCookies();
    }

    @Override
    public boolean canSetCookies(String urlStr, List cookies) {
        return this.context.getConfig().getCrawlConfig().isAllowCookies();
    }

    @Override
    public boolean onAuthRequired(AuthRequiredParams params) {
        // True means cancel the challenge. It only becomes false once a non-empty user name is
        // supplied, so a malformed URL or an empty user name leaves the challenge cancelled.
        boolean autoCancel = true;
        try {
            URL url = new URL(params.getURL());
            // The requestor type follows isProxy, so the provider can tell a proxy challenge from
            // a server challenge for the same host.
            PasswordAuthentication passwordAuthentication = AuthenticationProvider.requestPasswordAuthentication(params.getHost(), null, params.getPort(), url.getProtocol(), "", params.getScheme(), url, params.isProxy() ? Authenticator.RequestorType.PROXY : Authenticator.RequestorType.SERVER);
            if (!passwordAuthentication.getUserName().isEmpty()) {
                autoCancel = false;
                params.setUsername(passwordAuthentication.getUserName());
                // PasswordAuthentication holds the password as a char array, and the params take a
                // String.
                params.setPassword(new String(passwordAuthentication.getPassword()));
            }
        } catch (MalformedURLException urlEx) {
            logger.error(logPrefix("onBeforeURLRequest"), urlEx);
        }
        return autoCancel;
    }

    @Override
    public BooleanWithReason canLoadResource(ResourceParams params) {
        // The URL is rewritten first, so every later check judges the URL the request will carry
        // after onBeforeUrlRequest.
        String rewrittenUrl = this.context.getRewrittenUrl(params.getURL());
        // The result starts refused, and only the final branch sets it to true, so each refusal
        // branch just records its reason.
        BooleanWithReason canLoadResource = new BooleanWithReason(false);
        if (rewrittenUrl == null) {
            canLoadResource.setReason("Url re-write null");
        } else if (!this.isResourceTypeAllowed(params.getResourceType())) {
            canLoadResource.setReason("resource type blocked");
        } else if (this.isDiscounted(rewrittenUrl)) {
            canLoadResource.setReason("discounted");
        } else if (!this.context.isBaseUrl(rewrittenUrl) && !this.context.getLimitsChecker().canLoadUrl(rewrittenUrl)) {
            canLoadResource.setReason("limits checker");
        } else if (!this.context.getRobotsChecker().isUrlAllowed(rewrittenUrl)) {
            // Robots comes last, so the blocking fetch that RobotsChecker submits is made only for
            // URLs that passed every earlier check.
            canLoadResource.setReason("robots.txt");
        } else {
            canLoadResource.setBoolean(true);
        }
        return canLoadResource;
    }

    @Override
    public void onBeforeUrlRequest(BeforeURLRequestParams params) {
        String rewrittenUrl = this.context.getRewrittenUrl(params.getURL());
        // Unlike canLoadResource, a null rewrite does not block anything here: the request keeps
        // its original URL.
        if (rewrittenUrl == null) {
            rewrittenUrl = params.getURL();
        }
        params.setURL(rewrittenUrl);
    }

    @Override
    public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
        this.setRequestHeaders(params);
    }

    private boolean isResourceTypeAllowed(ResourceType resourceType) {
        SpiderCrawlConfig crawlConfig = this.context.getConfig().getCrawlConfig();
        boolean allowed = true;
        // Any resource type without a case keeps allowed as true.
        switch (resourceType) {
            case IMAGE:
            // Favicons count as images, so turning off image checks blocks both.
            case FAVICON: {
                allowed = crawlConfig.isCheckImages();
                break;
            }
            case SCRIPT: {
                allowed = crawlConfig.isCheckJavaScript();
                break;
            }
            case STYLESHEET: {
                allowed = crawlConfig.isCheckCss();
                break;
            }
            case MEDIA: {
                allowed = crawlConfig.isCheckMedia();
                break;
            }
        }
        return allowed;
    }

    // True when the discount filter removes the URL
    private boolean isDiscounted(String url) {
        // DiscountFilter prunes a list in place, so the URL is wrapped in a one-element list and
        // an empty list afterwards means it was discounted. A new filter is built on each call.
        List urls = new ArrayList();
        urls.add(url);
        new DiscountFilter(this.context.getSpider(), this.context.getConfig()).filter(urls);
        return urls.isEmpty();
    }

    private final void setRequestHeaders(BeforeSendHeadersParams beforeReq) {
        AcceptLanguageHeaderConfig headerConfig = this.context.getConfig().getAcceptLanguageHeaderConfig();
        SpiderUserAgentConfig userAgentConfig = this.context.getConfig().getSettings().mUserAgentConfig;

        // Clearing first drops every header the browser set except Cookie, so requests carry only
        // the crawler's fixed set whichever page made them.
        this.removeNonCookieHeaders(beforeReq);

        beforeReq.getHeadersEx().setHeader("User-Agent", userAgentConfig.getUserAgent());
        beforeReq.getHeadersEx().setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        beforeReq.getHeadersEx().setHeader("Accept-Encoding", "gzip");

        // With this disabled the request has no Accept-Language at all, because the browser's own
        // value was removed above.
        if (headerConfig.isEnabled()) {
            beforeReq.getHeadersEx().setHeader("Accept-Language", headerConfig.getValue());
        }
    }

    private void removeNonCookieHeaders(BeforeSendHeadersParams beforeReq) {
        Iterator it = beforeReq.getHeadersEx().getHeaders().keySet().iterator();
        while (it.hasNext()) {
            // The key match is exact and case-sensitive, so a key spelled "cookie" in lower case
            // is removed like any other.
            if ("Cookie".equals(it.next())) continue;
            it.remove();
        }
    }
}
