package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;

/**
 * Applies the {@link LinkProcessor} crawl limits to the resources a rendered page requests.
 */
public class DiscountFilter {
	private final LinkProcessor limits;

	public DiscountFilter(SpiderController controller, SpiderConfig config) {
		this.limits = new LinkProcessor(controller, config);
	}

	/** Removes the URLs the limits exclude. */
	public void filter(List urls) {
		urls.removeIf(url -> !limits.accepts((String) url));
	}
}
