package seo.spider.spider;

import java.util.LinkedList;
import java.util.List;

import seo.spider.data.SpiderURL;
import seo.spider.http.FetchResponse;

/**
 * An interface to be implemented by clients wishing to be notified of page event
 */
public interface SpiderCallback {

	public void onPageComplete(SpiderURL url, LinkedList<String> links, List<SpiderURL> loaded, List<String> resourcesToRender);

	public void onPageBlocked(SpiderURL url, FetchResponse response);

}
