package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Which URLs count as internal to the crawl: subdomains, the start folder, and the include and
 * exclude patterns.
 */
@Data
public class SpiderInternalURLConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean crawlAllSubdomains;
	private boolean crawlOutsideStartFolder;
	private boolean followLinks = true;
	private boolean enabled = true;
	private boolean limitEnabled = true;
	private boolean checkEnabled;
	private boolean crawlEnabled;
	private List<String> includes = new ArrayList<String>();
	private List<String> excludes = new ArrayList<String>();
}
