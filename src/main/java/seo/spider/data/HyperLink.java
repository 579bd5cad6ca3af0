package seo.spider.data;

import seo.spider.strings.StringPool;

/**
 * A hyperlink from a page: an anchor, an image-map area or a redirect (type "Redirect").
 * Followed unless marked nofollow.
 */
public class HyperLink extends Link
{
	private static final long serialVersionUID = 1L;

	private String type;
	private boolean follow = true;
	private String anchorText = "";
	private String altText = "";

	public HyperLink(String from, String to, String type)
	{
		super(from, to);
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public boolean isFollow()
	{
		return follow;
	}

	public void setFollow(boolean follow)
	{
		this.follow = follow;
	}

	public String getAnchorText()
	{
		return anchorText;
	}

	public void setAnchorText(String anchorText)
	{
		this.anchorText = anchorText;
	}

	public String getAltText()
	{
		return altText;
	}

	public void setAltText(String altText)
	{
		this.altText = altText;
	}

	@Override
	void internStrings(StringPool pool)
	{
		super.internStrings(pool);
		type = pool.add(type);
		anchorText = pool.add(anchorText);
		altText = pool.add(altText);
	}
}
