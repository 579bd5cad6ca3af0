/*
 * Stand-in for Google's sign-in server (OAuth 2.0 authorisation and token endpoints), which cannot be
 * reached here; not Google's code.
 */
package seo.spider.google.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for Google's sign-in (the OAuth 2.0 authorisation server), not Google's code: Google's servers
 * cannot be reached here. It serves /o/oauth2/auth, which approves at once (no page, no person) by
 * redirecting to the client's redirect URI with an authorisation code, and /token, which exchanges the code
 * or a refresh token for tokens. It checks the client id and secret, the code and its redirect URI. Once
 * set to refuse, it withdraws every token handed out and refuses further ones (error invalid_grant), as
 * Google does when access is revoked.
 */
public class GoogleSignInStandIn
{
	private final String mClientId;
	private final String mClientSecret;
	private final AtomicInteger mCounter = new AtomicInteger();
	/** Authorisation codes not yet exchanged, with their redirect URIs. */
	private final Map<String, String> mCodes = new HashMap<String, String>();
	private final Set<String> mAccessTokens = new HashSet<String>();
	private final Set<String> mRefreshTokens = new HashSet<String>();
	private boolean mRefusing;

	public GoogleSignInStandIn(String clientId, String clientSecret)
	{
		mClientId = clientId;
		mClientSecret = clientSecret;
	}

	public void register(HttpServer server)
	{
		server.createContext("/o/oauth2/auth", this::authorize);
		server.createContext("/token", this::token);
	}

	public synchronized boolean isValidAccessToken(String token)
	{
		return mAccessTokens.contains(token);
	}

	/** Withdraws every token handed out and refuses new ones, or accepts sign-ins again. */
	public synchronized void setRefusing(boolean refusing)
	{
		mRefusing = refusing;
		if (refusing)
		{
			mAccessTokens.clear();
			mRefreshTokens.clear();
			mCodes.clear();
		}
	}

	private void authorize(HttpExchange exchange) throws IOException
	{
		Map<String, String> params = StandInHttp.params(exchange.getRequestURI().getRawQuery());
		String redirect = params.get("redirect_uri");
		if (!mClientId.equals(params.get("client_id")) || !"code".equals(params.get("response_type")) || redirect == null)
		{
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		String answer;
		synchronized (this)
		{
			if (mRefusing)
			{
				answer = "error=access_denied";
			}
			else
			{
				String code = "4/standin-code-" + mCounter.incrementAndGet();
				mCodes.put(code, redirect);
				answer = "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8);
			}
		}
		if (params.containsKey("state"))
		{
			answer += "&state=" + URLEncoder.encode(params.get("state"), StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + answer);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private void token(HttpExchange exchange) throws IOException
	{
		String body;
		try (InputStream in = exchange.getRequestBody())
		{
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> form = StandInHttp.params(body);
		if (!mClientId.equals(form.get("client_id")) || !mClientSecret.equals(form.get("client_secret")))
		{
			StandInHttp.json(exchange, 401, new TokenErrorResponse().setError("invalid_client").setErrorDescription("Unauthorized"));
			return;
		}
		TokenResponse tokens = null;
		synchronized (this)
		{
			String grant = form.get("grant_type");
			if ("authorization_code".equals(grant) && !mRefusing && mCodes.containsKey(form.get("code"))
					&& mCodes.remove(form.get("code")).equals(form.get("redirect_uri")))
			{
				String refresh = "1//standin-refresh-" + mCounter.incrementAndGet();
				mRefreshTokens.add(refresh);
				tokens = issue().setRefreshToken(refresh);
			}
			else if ("refresh_token".equals(grant) && mRefreshTokens.contains(form.get("refresh_token")))
			{
				tokens = issue();
			}
		}
		if (tokens == null)
		{
			StandInHttp.json(exchange, 400, new TokenErrorResponse().setError("invalid_grant").setErrorDescription("Token has been expired or revoked."));
		}
		else
		{
			StandInHttp.json(exchange, 200, tokens);
		}
	}

	private TokenResponse issue()
	{
		String access = "ya29.standin-access-" + mCounter.incrementAndGet();
		mAccessTokens.add(access);
		return new TokenResponse().setAccessToken(access).setTokenType("Bearer").setExpiresInSeconds(3600L);
	}
}
