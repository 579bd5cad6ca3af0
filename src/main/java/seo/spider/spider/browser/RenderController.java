/*
 * Owns one render's robots checker, limits checker and base-URL rewriter, and serves as the
 * RenderStateContext through which states reach them. It starts in the active state; deactivate
 * swaps in an inactive one, after which every callback is refused. The robots checker's list of
 * accepted URLs is exposed through getCheckedUrls. The callback methods are package-private and
 * return only what the current state decides.
 */
package seo.spider.spider.browser;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.ResourceParams;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.http.RequestQueue;
import seo.spider.spider.ResourceChecker;
import seo.spider.spider.SpiderController;

import uk.co.mivotor.debug.ParamsFormatter;
import uk.co.mivotor.utils.utils.BooleanWithReason;

// Forwards browser callbacks to the current state, logging each call and its result.
public class RenderController implements RendererLifecycle, RenderStateContext {
	private static final Logger logger = LogManager.getLogger(RenderController.class);
	private final LogContext logContext;
	private final SpiderURL url;
	private final SpiderConfig config;
	private final SpiderController spider;
	private final RobotsChecker robotsChecker;
	private final LimitsChecker limitsChecker;
	private final BaseUrlRewriter urlRewriter;
	/**
	 * Volatile, so a state swap made on one thread is seen by callbacks that arrive on other
	 * threads.
	 */
	private volatile RendererState state;

	public RenderController(
			LogContext logContext,
			SpiderURL url,
			SpiderConfig config,
			SpiderController spider,
			RequestQueue requestQueue,
			ResourceChecker resourceChecker) {
		this.logContext = logContext;
		this.url = url;
		this.config = config;
		this.spider = spider;
		// A robots checker is built for each controller, so its checked-URL list holds only this
		// render's URLs.
		this.robotsChecker = new RobotsChecker(requestQueue, spider, config.getCrawlConfig());
		this.limitsChecker = new LimitsChecker(resourceChecker);
		this.urlRewriter = new BaseUrlRewriter(url, config);
		// The state is assigned last, after every field a state can read through this context has
		// been set.
		this.state = new ActiveRendererState(this);
	}

	public List getCheckedUrls() {
		return this.robotsChecker.getCheckedUrls();
	}

	boolean canGetCookies(String urlStr, List cookies) {
		logger.debug(this.getLogPrefix("onCanGetCookies") + "cookies=" + cookies);
		// The field is read once here. If deactivate runs before the second log line, that line's
		// prefix names the new state while the result came from the old one.
		boolean retVal = this.state.canGetCookies(urlStr, cookies);
		logger.debug(this.getLogPrefix("onCanGetCookies") + "cookies=" + cookies + ", returning " + retVal);
		return retVal;
	}

	boolean canSetCookies(String urlStr, List cookies) {
		logger.debug(this.getLogPrefix("onCanSetCookies") + "cookies=" + cookies);
		boolean retVal = this.state.canSetCookies(urlStr, cookies);
		logger.debug(this.getLogPrefix("onCanSetCookies") + "cookies=" + cookies + ", returning " + retVal);
		return retVal;
	}

	boolean onAuthRequired(AuthRequiredParams params) {
		logger.debug(this.getLogPrefix("onAuthRequired") + "params=" + params);
		boolean retVal = this.state.onAuthRequired(params);
		logger.debug(this.getLogPrefix("onAuthRequired") + "params=" + params + ", returning " + retVal);
		return retVal;
	}

	boolean canLoadResource(ResourceParams params) {
		logger.debug(this.getLogPrefix("canLoadResource") + "params=" + ParamsFormatter.format(params));
		BooleanWithReason retVal = this.state.canLoadResource(params);
		logger.debug(this.getLogPrefix("canLoadResource") + "params=" + ParamsFormatter.format(params) + ", returning "
				+ retVal);
		// The reason goes only to the log; the browser receives the bare boolean.
		return retVal.getBoolean();
	}

	void onBeforeUrlRequest(BeforeURLRequestParams params) {
		logger.debug(this.getLogPrefix("onBeforeURLRequest") + "params=" + ParamsFormatter.format(params));
		// The URL is captured before the state acts, so the change is logged only when the state
		// actually altered it; a rewrite that yields the same string logs nothing.
		String oldUrl = params.getURL();
		this.state.onBeforeUrlRequest(params);
		if (!oldUrl.equals(params.getURL())) {
			logger.debug(this.getLogPrefix("onBeforeURLRequest") + "changed from: " + oldUrl
					+ " to: " + params.getURL());
		}
	}

	void onBeforeSendHeaders(BeforeSendHeadersParams params) {
		logger.debug(this.getLogPrefix("onBeforeSendHeaders") + "params=" + ParamsFormatter.format(params));
		this.state.onBeforeSendHeaders(params);
		logger.debug(this.getLogPrefix("onBeforeSendHeaders") + "params=" + ParamsFormatter.format(params));
	}

	@Override
	public void deactivate() {
		// Each call builds a new inactive state and logs the change, even when the render is
		// already inactive.
		this.changeState(new InactiveRendererState(this));
	}

	public void changeState(RendererState newState) {
		// The log comes before the swap, so its prefix still names the outgoing state.
		logger.debug(this.getLogPrefix("changeState") + "from " + this.state.getStateName() + " to "
				+ newState.getStateName());
		this.state = newState;
	}

	@Override
	public String getLogPrefix(String methodName) {
		return this.logContext.describeCall(this.state.getStateName(), methodName);
	}

	@Override
	public SpiderConfig getConfig() {
		return this.config;
	}

	@Override
	public SpiderController getSpider() {
		return this.spider;
	}

	@Override
	public RobotsChecker getRobotsChecker() {
		return this.robotsChecker;
	}

	@Override
	public LimitsChecker getLimitsChecker() {
		return this.limitsChecker;
	}

	@Override
	public boolean isBaseUrl(String url) {
		return this.urlRewriter.isBaseUrl(url);
	}

	@Override
	public String getRewrittenUrl(String url) {
		return this.urlRewriter.getRewrittenEncodedUrl(url);
	}
}
