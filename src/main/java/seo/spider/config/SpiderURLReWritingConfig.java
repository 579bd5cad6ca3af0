package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * How discovered URLs are rewritten: query parameters removed, regex replacements, each a
 * {regex, replacement} pair applied in order, and lower-casing.
 */
@Data
public class SpiderURLReWritingConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<String> removeParameters = new ArrayList<String>();
	private List<String[]> regexReplaces = new ArrayList<String[]>();
	private boolean lowercaseUrls;
}
