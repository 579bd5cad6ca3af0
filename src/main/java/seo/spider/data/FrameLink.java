package seo.spider.data;

/**
 * A page loaded in a frame of another page.
 */
public class FrameLink extends Link
{
	private static final long serialVersionUID = 1L;

	public FrameLink(String from, String url)
	{
		super(from, url);
	}
}
