/*
 * Records what the browser fetches while a page renders. Each request gets a PendingResource entry
 * keyed by its URL. Later response, header, redirect and completion events look that entry up and
 * fill in status, headers, timing and redirect links on its SpiderURL. The page's own URL maps to
 * the context's SpiderURL, so results for the main document land on the object being crawled. When
 * the main frame finishes, an HTML page that passes the render policy moves the context to
 * PageLoadedState with the rendered HTML. A non-HTML page, a page that fails the policy, or a
 * failed main frame starts shutdown instead.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;
import com.teamdev.jxbrowser.chromium.events.FailLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.NetError;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.data.ContentTypeCategory;
import seo.spider.data.HyperLink;
import seo.spider.data.SpiderURL;
import seo.spider.spider.HeaderMap;
import seo.spider.spider.HttpHeaderParser;
import seo.spider.spider.PageParser;
import seo.spider.spider.RenderPolicy;

import uk.co.mivotor.debug.ParamsFormatter;
import uk.co.mivotor.utils.urlutil.URLFactory;

public abstract class ResourceEventHandler extends DefaultEventHandler {
    private static final Logger logger = LogManager.getLogger(ResourceEventHandler.class);

    public ResourceEventHandler(String name, RenderContext renderContext) {
        super(name, renderContext);
    }

    @Override
    public void onBeforeURLRequest(BeforeURLRequestParams beforeURLRequestParams) {
        // The raw URL is the lookup key, so later events must report the same string to find this
        // entry. A repeat request for the same URL is stored under the same key.
        String url = beforeURLRequestParams.getURL();
        SpiderURL spiderURL = this.resolveUrl(url);
        // The tracker is told that loading has started. onResponseStarted or a redirect later
        // calls finishLoading for the same SpiderURL.
        this.context.getResourceTracker().startLoading(spiderURL);
        PendingResource pendingResource = new PendingResource(spiderURL);
        this.context.getPendingResources().put(url, pendingResource);
    }

    @Override
    public void onResponseStarted(ResponseStartedParams responseStartedParams) {
        PendingResource pendingResource = (PendingResource)this.context.getPendingResources().get(responseStartedParams.getURL());
        if (pendingResource != null) {
            SpiderURL spiderURL = pendingResource.getSpiderUrl();
            // The status code is set and tracking ends as soon as the response starts, not when
            // the request completes.
            spiderURL.setStatusCode(responseStartedParams.getResponseCode());
            this.context.getResourceTracker().finishLoading(spiderURL);
        } else {
            logger.warn(this.logPrefix("onResponseStarted") + "Failed to find resource url " + responseStartedParams.getURL() + " in renderResponseDataMap, " + ParamsFormatter.format(responseStartedParams));
        }
    }

    @Override
    public void onCompleted(RequestCompletedParams requestCompletedParams) {
        // A negative response code means no HTTP response arrived. Only in that case is the status
        // replaced by the network error description, so a normal completion keeps the reason
        // phrase set in onHeadersReceived.
        if (requestCompletedParams.getResponseCode() < 0) {
            PendingResource pendingResource = (PendingResource)this.context.getPendingResources().get(requestCompletedParams.getURL());
            if (pendingResource != null) {
                String status = this.describeError(requestCompletedParams.getErrorCode());
                pendingResource.getSpiderUrl().setStatus(status);
            } else {
                logger.warn(this.logPrefix("onCompleted") + "Failed to find resource url " + requestCompletedParams.getURL() + " in renderResponseDataMap, " + ParamsFormatter.format(requestCompletedParams));
            }
        }
    }

    @Override
    public void onHeadersReceived(HeadersReceivedParams headersReceivedParams) {
        PendingResource pendingResource = (PendingResource)this.context.getPendingResources().get(headersReceivedParams.getURL());
        if (pendingResource != null) {
            // The status becomes the reason phrase of the status line, for example OK or Not
            // Found.
            pendingResource.getSpiderUrl().setStatus(headersReceivedParams.getStatusLine().getReasonPhrase());
            HeaderMap headerMap = this.buildHeaders(headersReceivedParams.getHeadersEx().getHeaders());
            this.populateHeaderInfo(pendingResource, headerMap);
        } else {
            logger.warn(this.logPrefix("onHeadersReceived") + "Failed to find resource url " + headersReceivedParams.getURL() + " in renderResponseDataMap, " + ParamsFormatter.format(headersReceivedParams));
        }
    }

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent) {
        // Child-frame loads are ignored; only the main frame decides the next state. Because the
        // check below uses &&, isSpiderable runs only after the HTML test passes, so a missing
        // charset is filled from the page only for HTML.
        if (finishLoadingEvent.isMainFrame()) {
            // Only HTML pages that pass the render policy go on to parsing;
            // anything else shuts down.
            if (ContentTypeCategory.of(this.context.getUrl().getContentType()) == ContentTypeCategory.HTML && this.isSpiderable()) {
                // The rendered HTML is read now and handed to the new state before context.onStart
                // runs.
                this.setHandler(new PageLoadedState(this.context, this.context.getBrowser().getHTML()));
                this.context.onStart();
            } else {
                this.startShutdown();
            }
        }
    }

    @Override
    public void onFailLoadingFrame(FailLoadingEvent failLoadingEvent) {
        // Only a main-frame failure ends the render; child frames that fail are left alone.
        if (failLoadingEvent.isMainFrame()) {
            this.startShutdown();
        }
    }

    /**
     * The lookup key is the rewritten URL when that is non-null, otherwise the raw URL.
     * Returns true only when the resource was found.
     */
    protected final boolean handleBeforeRedirect(BeforeRedirectParams beforeRedirectParams) {
        String url = this.context.getRewrittenUrl(beforeRedirectParams.getURL());
        if (url == null) {
            url = beforeRedirectParams.getURL();
        }
        PendingResource pendingResource = (PendingResource)this.context.getPendingResources().get(url);
        if (pendingResource != null) {
            // The redirect response's code, such as 301, is stored, and tracking of the original
            // URL ends here.
            pendingResource.getSpiderUrl().setStatusCode(beforeRedirectParams.getResponseCode());
            this.context.getResourceTracker().finishLoading(pendingResource.getSpiderUrl());
            this.recordRedirect(beforeRedirectParams.getNewURL(), pendingResource);
        } else {
            logger.error(this.logPrefix("handleOnBeforeRedirect") + "Failed to find resource url " + url + " in renderResponseDataMap, " + this.context.getPendingResources());
            // If the untracked URL is the page itself, its redirect cannot be recorded, so
            // shutdown starts. An untracked subresource is only logged.
            if (this.context.isBaseUrl(url)) {
                this.startShutdown();
            }
        }
        return pendingResource != null;
    }

    /**
     * A redirect is recorded only when the rewritten target is non-null; the link's source is the
     * page address and its target is the rewritten URL.
     */
    private final void recordRedirect(String newUrl, PendingResource pendingResource) {
        String rewrittenUrl = this.context.getRewrittenUrl(newUrl);
        if (rewrittenUrl != null) {
            // The redirect URL stored is the raw new URL, while the link records the rewritten
            // one.
            pendingResource.getSpiderUrl().setRedirectUrl(newUrl);
            pendingResource.getSpiderUrl().addInternalLink(new HyperLink(this.context.getUrl().getAddress(), rewrittenUrl, "Redirect"));
        }
    }

    private final String describeError(NetError netError) {
        String description = "Unknown Network Error";
        if (netError != null) {
            // Example: a value whose name is SSL_PROTOCOL_ERROR becomes Ssl Protocol Error after
            // capitalizeFully and SSL Protocol Error after the second replace. A null error gives
            // the fixed fallback text.
            description = WordUtils.capitalizeFully(netError.toString().replaceAll("_", " ")).replaceAll("Ssl", "SSL");
        }
        return description;
    }

    private final SpiderURL resolveUrl(String url) {
        SpiderURL spiderURL = this.context.getUrl();
        // The page's own URL reuses the context's SpiderURL. Any other URL gets a new SpiderURL
        // carrying the spider's crawl state for that address.
        if (!this.context.isBaseUrl(url)) {
            spiderURL = new SpiderURL(url);
            spiderURL.setCrawlState(this.context.getSpider().getCrawlState(spiderURL.getAddress()));
        }
        return spiderURL;
    }

    private final HeaderMap buildHeaders(Map map) {
        HeaderMap headerMap = new HeaderMap();
        // Each value of a multi-valued header is added separately, so two Set-Cookie values give
        // two add calls under the same name.
        for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
            for (String value : (List<String>)entry.getValue()) {
                headerMap.add((String)entry.getKey(), value);
            }
        }
        return headerMap;
    }

    private final void populateHeaderInfo(PendingResource pendingResource, HeaderMap headerMap) {
        HttpHeaderParser httpHeaderParser = new HttpHeaderParser(headerMap);
        SpiderURL spiderURL = pendingResource.getSpiderUrl();
        spiderURL.setCharset(httpHeaderParser.getCharset());
        spiderURL.setContentType(httpHeaderParser.getContentType());
        spiderURL.setResponseHeaders(httpHeaderParser.getResponseHeaders());
        // The response time is read from the resource's timer, in total milliseconds, at the
        // moment the headers arrive.
        spiderURL.setResponseTime(pendingResource.getTimer().getResult().getTotalInMilliSeconds());
        // Header-derived details and the canonical from the HTTP header are applied only to
        // successful responses. A malformed address is logged, and the data already set is kept.
        if (spiderURL.isSuccessful()) {
            httpHeaderParser.populate(spiderURL);
            try {
                httpHeaderParser.applyCanonicalHeader(URLFactory.createURL(spiderURL.getAddress()), this.context.getConfig(), spiderURL);
            }
            catch (MalformedURLException malformedURLException) {
                logger.warn(this.logPrefix("populateSpiderUrlDataWithHeaderInfo") + "Unable to read HTTP header canonical for " + spiderURL + " " + malformedURLException, malformedURLException);
            }
        }
    }

    private boolean isSpiderable() {
        this.fillMissingCharset();
        // The charset is filled first, so the URL already has one when the policy check sees it.
        return RenderPolicy.isRenderable(this.context.getUrl());
    }

    // Falls back to the charset declared in the rendered HTML when the headers gave none
    private void fillMissingCharset() {
        SpiderURL spiderURL = this.context.getUrl();
        if (spiderURL.getCharset().isEmpty()) {
            spiderURL.setCharset(PageParser.extractCharset(this.context.getBrowser().getHTML()));
        }
    }

}
