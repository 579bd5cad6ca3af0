package seo.spider.google.service;

import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpStatusCodes;

/**
 * The message shown to the user when a Google service fails: a refused sign-in or token, an error answer of
 * the API, or a connection failure.
 */
public final class GoogleErrorMessages
{
	private GoogleErrorMessages()
	{
	}

	public static String describe(String serviceName, Throwable e)
	{
		if (e instanceof TokenResponseException)
		{
			TokenErrorResponse details = ((TokenResponseException) e).getDetails();
			String reason = details == null ? ((TokenResponseException) e).getStatusMessage()
					: details.getError() + (details.getErrorDescription() == null ? "" : ": " + details.getErrorDescription());
			return serviceName + ": Google refused the sign-in (" + reason + "). Please connect the account again.";
		}
		if (e instanceof HttpResponseException)
		{
			HttpResponseException response = (HttpResponseException) e;
			// A POST refused with 401 comes without its error details (the JDK drops the answer's body).
			GoogleJsonError details = e instanceof GoogleJsonResponseException ? ((GoogleJsonResponseException) e).getDetails() : null;
			int code = details == null ? response.getStatusCode() : details.getCode();
			String message = details == null ? response.getStatusMessage() : details.getMessage();
			if (code == HttpStatusCodes.STATUS_CODE_UNAUTHORIZED)
			{
				// The client has tried to refresh the token and Google refused that too.
				return serviceName + ": Google refused the account's access (" + message + "). Please connect the account again.";
			}
			return serviceName + ": the API answered " + code + " " + message;
		}
		return serviceName + ": " + (e.getMessage() == null ? e.toString() : e.getMessage());
	}
}
