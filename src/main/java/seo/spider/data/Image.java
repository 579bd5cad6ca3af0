package seo.spider.data;

import seo.spider.strings.StringPool;

/**
 * An image shown on a page, with its alt text (empty when missing).
 */
public class Image extends Link
{
	private static final long serialVersionUID = 1L;

	private String alt;

	public Image(String from, String url, String alt)
	{
		super(from, url);
		this.alt = alt;
	}

	public String getAlt()
	{
		return alt;
	}

	@Override
	void internStrings(StringPool pool)
	{
		super.internStrings(pool);
		alt = pool.add(alt);
	}
}
