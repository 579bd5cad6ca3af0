/*
 * Stand-in launcher for Google's sign-in and API servers, which cannot be reached here; not Google's
 * code.
 */
package seo.spider.google.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.sun.net.httpserver.HttpServer;

import seo.spider.google.service.GoogleEndpoints;
import seo.spider.google.service.OAuthHelper;

/**
 * STAND-IN launcher, not Google's code: runs the Google sign-in stand-in and the Analytics/Search Console
 * API stand-in on one server on 127.0.0.1. The program is pointed at it with the system property
 * seo.spider.google.server (see GoogleEndpoints).
 *
 * <pre>mvn compile exec:java -Dexec.mainClass=seo.spider.google.standin.GoogleStandIns -Dexec.args="[port] [site URL...]"</pre>
 */
public class GoogleStandIns
{
	private final HttpServer mServer;
	private final GoogleSignInStandIn mSignIn;
	private final GoogleApiStandIn mApi;

	/**
	 * Starts both stand-ins with the program's client id and secret and the given data file.
	 * @param port the port, 0 for any free one
	 * @param siteUrls the Search Console sites of the account, each ending in "/"
	 */
	public GoogleStandIns(int port, InputStream data, List<String> siteUrls) throws IOException
	{
		GoogleClientSecrets.Details client = OAuthHelper.loadClientSecrets(OAuthHelper.CLIENT_SECRETS).getDetails();
		mSignIn = new GoogleSignInStandIn(client.getClientId(), client.getClientSecret());
		mApi = new GoogleApiStandIn(mSignIn, data, siteUrls);
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mSignIn.register(mServer);
		mApi.register(mServer);
		mServer.start();
	}

	/** The server's address, the value of seo.spider.google.server. */
	public String getUrl()
	{
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public GoogleSignInStandIn getSignIn()
	{
		return mSignIn;
	}

	public GoogleApiStandIn getApi()
	{
		return mApi;
	}

	public void stop()
	{
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		List<String> sites = args.length > 1 ? Arrays.asList(args).subList(1, args.length) : List.of("http://127.0.0.1:8000/");
		GoogleStandIns standIns = new GoogleStandIns(port, GoogleStandIns.class.getResourceAsStream("google-standin-data.txt"), sites);
		System.out.println("Google stand-ins running; start the program with -D" + GoogleEndpoints.SERVER_PROPERTY + "=" + standIns.getUrl());
	}
}
