package seo.spider.google.searchconsole;

import java.io.Serializable;

/**
 * The Search Console data of a crawl, as crawl files of version 5.0 and later store it.
 */
public class GSCResults implements Serializable
{
	private static final long serialVersionUID = 1L;
}
