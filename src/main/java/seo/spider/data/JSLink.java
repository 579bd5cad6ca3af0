package seo.spider.data;

/**
 * A script file referenced by a page.
 */
public class JSLink extends Link
{
	private static final long serialVersionUID = 1L;

	public JSLink(String from, String url)
	{
		super(from, url);
	}
}
