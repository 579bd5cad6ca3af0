package seo.spider.data;

/**
 * A style sheet referenced by a page.
 */
public class CSSLink extends Link
{
	private static final long serialVersionUID = 1L;

	public CSSLink(String from, String url)
	{
		super(from, url);
	}
}
