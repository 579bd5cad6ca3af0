package seo.spider.loader;

import lombok.Getter;

/**
 * One line of a SERP file: a URL with the page title and meta description to preview for it.
 * A missing title or description is "".
 */
@Getter
public class SerpEntry
{
	private final String url;
	private final String title;
	private final String description;

	public SerpEntry(String url, String title, String description)
	{
		this.url = url;
		this.title = title;
		this.description = description;
	}
}
