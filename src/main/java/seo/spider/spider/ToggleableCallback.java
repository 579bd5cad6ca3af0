/*
 * Wraps a SpiderCallback and forwards both events until disable is called. After that every event
 * is dropped, and nothing here turns forwarding back on.
 */
package seo.spider.spider;

import java.util.LinkedList;
import java.util.List;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;

public class ToggleableCallback implements SpiderCallback {

	final SpiderCallback delegate;
	private boolean enabled;
	
	public ToggleableCallback(SpiderCallback delegate) {
		this.delegate = delegate;
		this.enabled = true;
	}
	
	@Override
	public void onPageComplete(SpiderURL url, LinkedList<String> links,
			List<SpiderURL> loaded, List<String> resourcesToRender) {
		if (enabled) {
			delegate.onPageComplete(url, links, loaded, resourcesToRender);
		}
	}

	@Override
	public void onPageBlocked(SpiderURL url, FetchResponse response) {
		if (enabled) {
			delegate.onPageBlocked(url, response);
		}
	}
	
	public void disable() {
		enabled = false;
	}

}
