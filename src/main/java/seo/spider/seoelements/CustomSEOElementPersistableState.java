package seo.spider.seoelements;

import java.io.Serializable;

/**
 * The state of the custom search and custom extraction SEO elements, as a crawl file stores it.
 */
public class CustomSEOElementPersistableState implements Serializable
{
	private static final long serialVersionUID = 1L;
}
