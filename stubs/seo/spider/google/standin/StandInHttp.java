/*
 * Helper of the stand-ins for Google's sign-in and API servers, which cannot be reached here; not
 * Google's code.
 */
package seo.spider.google.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.sun.net.httpserver.HttpExchange;

/**
 * STAND-IN helper (not Google's code): form and query decoding and JSON answers for the Google sign-in and
 * API stand-ins of this package.
 */
final class StandInHttp
{
	private StandInHttp()
	{
	}

	/** The name=value pairs of a query string or form body, decoded. */
	static Map<String, String> params(String encoded)
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (encoded != null && !encoded.isEmpty())
		{
			for (String pair : encoded.split("&"))
			{
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Sends the object as JSON, through the client library's own JSON factory. */
	static void json(HttpExchange exchange, int status, Object body) throws IOException
	{
		byte[] bytes = JacksonFactory.getDefaultInstance().toString(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
