package seo.spider.auth;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.URL;

/**
 * Asks the installed default {@link Authenticator} for credentials; when there is none, or it
 * gives none, the answer is an empty user name and password.
 */
public class AuthenticationProvider {

	private AuthenticationProvider() {
	}

	public static PasswordAuthentication requestPasswordAuthentication(String host, InetAddress addr, int port, String protocol,
			String prompt, String scheme, URL url, Authenticator.RequestorType reqType) {
		PasswordAuthentication authentication = Authenticator.requestPasswordAuthentication(host, addr, port, protocol, prompt,
				scheme, url, reqType);
		return authentication != null ? authentication : new PasswordAuthentication("", new char[0]);
	}
}
