/*
 * Base for renderer states that answer the browser's permission and request callbacks. Every
 * callback here logs a warning naming the event and the current state. The permission queries
 * answer no, refusing cookies, authentication and resource loads. Subclasses override the
 * callbacks their state accepts.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.ResourceParams;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.BooleanWithReason;

public abstract class StateHandler implements RendererState{
    private static final Logger logger = LogManager.getLogger(StateHandler.class);
    private final String name;
    protected final RenderStateContext context;

    public StateHandler(String name, RenderStateContext context) {
        this.name = name;
        this.context = context;
    }

    @Override
    public final String getStateName() {
        return this.name;
    }

    @Override
    public boolean canGetCookies(String url, List cookies) {
        this.logInvalidEvent("onCanGetCookies");
        return false;
    }

    @Override
    public boolean canSetCookies(String url, List cookies) {
        this.logInvalidEvent("onCanSetCookies");
        return false;
    }

    @Override
    public boolean onAuthRequired(AuthRequiredParams authRequiredParams) {
        this.logInvalidEvent("onAuthRequired");
        return false;
    }

    @Override
    public BooleanWithReason canLoadResource(ResourceParams resourceParams) {
        this.logInvalidEvent("canLoadResource");
        return new BooleanWithReason(false);
    }

    @Override
    public void onBeforeUrlRequest(BeforeURLRequestParams beforeURLRequestParams) {
        this.logInvalidEvent("onBeforeURLRequest");
    }

    @Override
    public void onBeforeSendHeaders(BeforeSendHeadersParams beforeSendHeadersParams) {
        this.logInvalidEvent("onBeforeSendHeaders");
    }

    private void logInvalidEvent(String methodName) {
        // The message names both the event and the state, so a warning shows which state received
        // an event it does not handle.
        logger.warn(this.context.getLogPrefix(methodName) + "Invalid event: " + methodName + " in state " + this.name);
    }

    /**
     * Gives subclasses the same prefix that the warnings use, for their own log lines.
     */
    protected String logPrefix(String methodName) {
        return this.context.getLogPrefix(methodName);
    }

}
