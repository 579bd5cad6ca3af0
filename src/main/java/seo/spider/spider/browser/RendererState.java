/*
 * Contract each render state implements for the browser's network callbacks. For the cookie
 * methods, true means allow; for onAuthRequired, true means cancel the challenge. canLoadResource
 * pairs its decision with a reason for logging, and the two before-request hooks may modify their
 * params.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.ResourceParams;

import java.util.List;

import uk.co.mivotor.utils.utils.BooleanWithReason;

public interface RendererState {
    String getStateName();

    boolean canGetCookies(String url, List cookies);

    boolean canSetCookies(String url, List cookies);

    boolean onAuthRequired(AuthRequiredParams params);

    BooleanWithReason canLoadResource(ResourceParams params);

    void onBeforeUrlRequest(BeforeURLRequestParams params);

    void onBeforeSendHeaders(BeforeSendHeadersParams params);
}
