/*
 * Holds the rate cap and its switch; the cap is a double, so rates below one fit.
 */
package seo.spider.config;

import java.io.Serializable;

import lombok.Data;

/**
 * The crawl speed limit.
 */
@Data
public class SpiderPerformanceConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean limitRequestsPerSecond;
	private double maxRequestsPerSecond = 2.0;
}
