/*
 * Holds one Serializable User-Agent string, defaulting to AppVersion.getUserAgent when the object
 * is created.
 */
package seo.spider.config;

import java.io.Serializable;

import lombok.Data;

import seo.spider.util.AppVersion;

/**
 * The User-Agent the spider sends.
 */
@Data
public class SpiderUserAgentConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String userAgent = AppVersion.getUserAgent();
}
