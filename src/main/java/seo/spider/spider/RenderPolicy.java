package seo.spider.spider;

import seo.spider.data.SpiderURL;
import seo.spider.data.UrlStatus;

/**
 * Which rendered URLs count as pages: only a successful (2xx) HTML response. A browser shows its
 * own error page, or the bare resource, for anything else, so that HTML is not the page's.
 */
public class RenderPolicy {

	private RenderPolicy() {
	}

	public static boolean isRenderable(SpiderURL url) {
		return UrlStatus.isSuccess(url) && url.isHtml();
	}
}
