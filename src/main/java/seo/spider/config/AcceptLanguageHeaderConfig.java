package seo.spider.config;

import java.io.Serializable;

import lombok.Data;

/**
 * The Accept-Language header, sent only when enabled.
 */
@Data
public class AcceptLanguageHeaderConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private String value = "";
}
