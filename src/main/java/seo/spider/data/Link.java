package seo.spider.data;

import java.io.Serializable;

import seo.spider.strings.StringPool;

/**
 * A reference from one page (the source address) to another resource (the absolute URL).
 */
public abstract class Link implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String from;
	private String url;

	protected Link(String from, String url)
	{
		this.from = from;
		this.url = url;
	}

	public String getFrom()
	{
		return from;
	}

	public String getUrl()
	{
		return url;
	}

	void internStrings(StringPool pool)
	{
		from = pool.add(from);
		url = pool.add(url);
	}

	@Override
	public String toString()
	{
		return url;
	}
}
