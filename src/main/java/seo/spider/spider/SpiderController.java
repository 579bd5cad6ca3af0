package seo.spider.spider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.google.common.net.InternetDomainName;

import seo.spider.config.SpiderInternalURLConfig;

import uk.co.mivotor.utils.urlutil.URLFactory;

/**
 * Decides, for the crawl of one root URL, which URLs are internal (the root's host, or with "Crawl
 * All Subdomains" any host of the root's registrable domain) and which are in scope to be crawled
 * (internal, under the root's start folder unless "Crawl Outside of Start Folder", and included).
 */
public class SpiderController {
	static final String INTERNAL = "Internal";
	static final String EXTERNAL = "External";
	static final String IN_SCOPE = "In Scope";
	static final String OUT_OF_SCOPE = "Out of Scope";

	private final SpiderInternalURLConfig config;
	private final String root;
	private final String rootHost;
	private final String rootDomain;
	private final String startFolder;
	private final List<Pattern> includes;
	private final List<Pattern> excludes;

	public SpiderController(SpiderInternalURLConfig config, String root) {
		this.config = config;
		this.root = root;
		this.rootHost = host(root);
		this.rootDomain = registrableDomain(rootHost);
		String path = path(root);
		this.startFolder = path.substring(0, path.lastIndexOf('/') + 1);
		this.includes = config.getIncludes().stream().map(Pattern::compile).collect(Collectors.toList());
		this.excludes = config.getExcludes().stream().map(Pattern::compile).collect(Collectors.toList());
	}

	public boolean isInternal(String url) {
		String host = host(url);
		if (config.isCrawlAllSubdomains()) {
			return host.equals(rootDomain) || host.endsWith("." + rootDomain);
		}
		return host.equals(rootHost);
	}

	public boolean isInScope(String url) {
		return isInternal(url)
				&& (config.isCrawlOutsideStartFolder() || isUnderStartFolder(url))
				&& isIncluded(url);
	}

	/**
	 * True when the URL matches no exclude pattern and, unless it is the root or external, matches an
	 * include pattern if there are any.
	 */
	public boolean isIncluded(String url) {
		return (includes.isEmpty() || url.equals(root) || !isInternal(url)
				|| includes.stream().anyMatch(p -> p.matcher(url).matches()))
				&& excludes.stream().noneMatch(p -> p.matcher(url).matches());
	}

	public String getCrawlState(String url) {
		return isInScope(url) ? IN_SCOPE : OUT_OF_SCOPE;
	}

	public String getSourceInfo(String url) {
		return isInternal(url) ? INTERNAL : EXTERNAL;
	}

	/** True when the URL's path starts with the root's folder (whatever its host). */
	boolean isUnderStartFolder(String url) {
		return path(url).startsWith(startFolder);
	}

	private static String host(String url) {
		try {
			return URLFactory.createURL(url).getHost().toLowerCase(Locale.ROOT);
		} catch (MalformedURLException e) {
			return "";
		}
	}

	private static String path(String url) {
		try {
			String path = URLFactory.createURL(url).getPath();
			return path.isEmpty() ? "/" : path;
		} catch (MalformedURLException e) {
			return "";
		}
	}

	/** The host's domain below its public suffix, e.g. example.co.uk for www.example.co.uk; else the host. */
	private static String registrableDomain(String host) {
		if (InternetDomainName.isValid(host)) {
			InternetDomainName name = InternetDomainName.from(host);
			if (name.isUnderPublicSuffix()) {
				return name.topPrivateDomain().toString();
			}
		}
		return host;
	}
}
