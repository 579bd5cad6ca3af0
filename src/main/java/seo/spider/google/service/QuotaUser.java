package seo.spider.google.service;

import java.util.UUID;

/**
 * The quotaUser value sent with every API request, so that the API counts its per-user quota against this
 * running program; one value per run.
 */
public final class QuotaUser
{
	public static final String ID = UUID.randomUUID().toString();

	private QuotaUser()
	{
	}
}
