package seo.spider.google.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialRefreshListener;
import com.google.api.client.auth.oauth2.StoredCredential;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.store.DataStore;
import com.google.api.client.util.store.FileDataStoreFactory;

/**
 * Signs a user in to a Google API as an installed application: the sign-in page opens in the browser, Google
 * sends the authorisation code back to a receiver on 127.0.0.1, and the code is exchanged for tokens. The
 * credential (with its refresh token) is kept in the account's data-store folder, so a stored account signs
 * in again without the browser until Google refuses it.
 */
public class OAuthHelper
{
	private static final Logger logger = LogManager.getLogger(OAuthHelper.class.getName());
	/** The class-path resource of the program's client id and secret. */
	public static final String CLIENT_SECRETS = "/ga_client_secrets.json";
	/** The one user of each data-store folder. */
	private static final String USER_ID = "user";

	private final NetHttpTransport mTransport;
	private final String mSecretsResource;
	private final String mScope;

	/**
	 * @param secretsResource the class-path resource of the client id and secret (installed-app JSON)
	 * @param scope the scope asked for
	 */
	public OAuthHelper(NetHttpTransport transport, String secretsResource, String scope)
	{
		mTransport = transport;
		mSecretsResource = secretsResource;
		mScope = scope;
	}

	/**
	 * The credential stored in the folder, or a new one after the sign-in.
	 */
	public Credential authorize(File dataStoreDir) throws IOException
	{
		GoogleClientSecrets.Details details = loadClientSecrets(mSecretsResource).getDetails();
		String authUri = details.getAuthUri();
		String tokenUri = details.getTokenUri();
		String server = GoogleEndpoints.getServer();
		if (server != null)
		{
			authUri = server + "/o/oauth2/auth";
			tokenUri = server + "/token";
		}
		AuthorizationCodeFlow flow = new AuthorizationCodeFlow.Builder(BearerToken.authorizationHeaderAccessMethod(), mTransport,
				JacksonFactory.getDefaultInstance(), new GenericUrl(tokenUri),
				new ClientParametersAuthentication(details.getClientId(), details.getClientSecret()), details.getClientId(), authUri)
				.setScopes(Collections.singleton(mScope))
				.setDataStoreFactory(new FileDataStoreFactory(dataStoreDir))
				.addRefreshListener(new CredentialRefreshListener()
				{
					@Override
					public void onTokenResponse(Credential credential, TokenResponse tokenResponse)
					{
					}

					/**
					 * A refused credential is not kept, neither here nor in an account folder that a new account's
					 * folder was copied to, so that the next connect of the account signs in afresh.
					 */
					@Override
					public void onTokenErrorResponse(Credential credential, TokenErrorResponse tokenErrorResponse) throws IOException
					{
						if (tokenErrorResponse == null || !"invalid_grant".equals(tokenErrorResponse.getError()))
						{
							return;
						}
						logger.info("Google refused the credential stored in " + dataStoreDir);
						for (File dir : dataStoreDir.getParentFile().listFiles(File::isDirectory))
						{
							DataStore<StoredCredential> copy = StoredCredential.getDefaultDataStore(new FileDataStoreFactory(dir));
							StoredCredential stored = copy.get(USER_ID);
							if (stored != null && Objects.equals(stored.getRefreshToken(), credential.getRefreshToken()))
							{
								copy.delete(USER_ID);
							}
						}
					}
				})
				.build();
		LocalServerReceiver receiver = new LocalServerReceiver.Builder().setHost("127.0.0.1").build();
		return new OfflineInstalledApp(flow, receiver).authorize(USER_ID);
	}

	/** The client secrets of the resource. */
	public static GoogleClientSecrets loadClientSecrets(String secretsResource) throws IOException
	{
		InputStream in = OAuthHelper.class.getResourceAsStream(secretsResource);
		if (in == null)
		{
			throw new IOException("Missing client secrets " + secretsResource);
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			return GoogleClientSecrets.load(JacksonFactory.getDefaultInstance(), reader);
		}
	}

	/** Asks for offline access, so that the sign-in also returns a refresh token. */
	private static final class OfflineInstalledApp extends AuthorizationCodeInstalledApp
	{
		OfflineInstalledApp(AuthorizationCodeFlow flow, LocalServerReceiver receiver)
		{
			super(flow, receiver, OAuthHelper::browse);
		}

		@Override
		protected void onAuthorization(AuthorizationCodeRequestUrl authorizationUrl) throws IOException
		{
			authorizationUrl.set("access_type", "offline");
			super.onAuthorization(authorizationUrl);
		}
	}

	/**
	 * Opens the sign-in page in the user's browser. A replacement sign-in server set by
	 * {@link GoogleEndpoints#SERVER_PROPERTY} answers without a person, so its page is requested here and its
	 * redirect, which carries the code, followed to the receiver.
	 */
	private static void browse(String url) throws IOException
	{
		if (GoogleEndpoints.getServer() == null)
		{
			AuthorizationCodeInstalledApp.browse(url);
			return;
		}
		logger.info("Requesting the sign-in page of " + GoogleEndpoints.getServer());
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setInstanceFollowRedirects(true);
			connection.getResponseCode();
		}
		finally
		{
			connection.disconnect();
		}
	}
}
