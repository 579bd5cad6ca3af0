package seo.spider.data;

/**
 * A Flash movie embedded in a page.
 */
public class SWFLink extends Link
{
	private static final long serialVersionUID = 1L;

	public SWFLink(String from, String url)
	{
		super(from, url);
	}
}
