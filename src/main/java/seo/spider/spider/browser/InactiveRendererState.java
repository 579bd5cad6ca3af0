/*
 * Refuses everything once a render is deactivated. No cookies are read or written, every auth
 * challenge is cancelled, and every resource load is refused with the reason "Inactive". The URL
 * and header hooks leave requests as the browser built them.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.ResourceParams;

import java.util.List;

import uk.co.mivotor.utils.utils.BooleanWithReason;

public class InactiveRendererState
        extends StateHandler {
    public InactiveRendererState(RenderStateContext context) {
        super("PageRendererSyncInactiveState", context);
    }

    @Override
    public boolean canGetCookies(String urlStr, List cookies) {
        return false;
    }

    @Override
    public boolean canSetCookies(String urlStr, List cookies) {
        return false;
    }

    @Override
    public boolean onAuthRequired(AuthRequiredParams params) {
        // True cancels the challenge, the same meaning the active state gives it when it has no
        // credentials.
        return true;
    }

    @Override
    public void onBeforeUrlRequest(BeforeURLRequestParams params) {
    }

    @Override
    public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
    }

    @Override
    public BooleanWithReason canLoadResource(ResourceParams params) {
        BooleanWithReason canLoadResource = new BooleanWithReason(false);
        canLoadResource.setReason("Inactive");
        return canLoadResource;
    }
}
