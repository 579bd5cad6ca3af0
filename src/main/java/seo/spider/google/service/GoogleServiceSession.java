package seo.spider.google.service;

/**
 * The Google services' part in one crawl session. With no Google account connected it requests nothing.
 */
public class GoogleServiceSession
{
	GoogleServiceSession()
	{
	}
}
