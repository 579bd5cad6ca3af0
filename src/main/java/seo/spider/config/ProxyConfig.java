package seo.spider.config;

import java.io.Serializable;

import lombok.Data;

/**
 * One proxy host and port for HTTP and HTTPS.
 */
@Data
public class ProxyConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private String host = "";
	private int port = 8080;
}
