package seo.spider.data;

import java.io.Serializable;

import seo.spider.strings.StringPool;

/**
 * A {@code <meta name=... content=...>} element of a page.
 */
public class Meta implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String content;

	public Meta(String name, String content)
	{
		this.name = name;
		this.content = content;
	}

	public String getName()
	{
		return name;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	void internStrings(StringPool pool)
	{
		name = pool.add(name);
		content = pool.add(content);
	}

	@Override
	public String toString()
	{
		return name + "=" + content;
	}
}
