/*
 * Splits a URL string into its parts with the RFC 3986 appendix B pattern, then rebuilds it with
 * toString. parse comes first. resolveAgainst then builds a new absolute set of parts from a
 * reference and a base. percentEncodeParts rewrites the user info, path, query and fragment in
 * place before toString joins them again.
 */
package seo.spider.url;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parts of a URI reference (RFC 3986 appendix B), with reference resolution and dot-segment
 * removal (RFC 3986 section 5.2) and percent-encoding of the characters a URL may not hold.
 */
final class UrlParts
{
	/**
	 * Every part of this pattern is optional, so it matches any string. Group 1 is the scheme, 2
	 * the authority, 3 the path (never null, maybe empty), 4 the query and 5 the fragment. DOTALL
	 * lets the fragment run across line breaks.
	 */
	private static final Pattern URI_REFERENCE = Pattern.compile("^(?:([^:/?#]+):)?(?://([^/?#]*))?([^?#]*)(?:\\?([^#]*))?(?:#(.*))?$", Pattern.DOTALL);
	/**
	 * Kept as they are when escaping, along with ASCII letters and digits; '%' is left out so that
	 * a lone '%' gets escaped.
	 */
	private static final String LEGAL_PUNCTUATION = "-._~:/?[]@!$&'()*+,;=";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * In these fields null means the part is absent and "" means it is present but empty; after
	 * parse mPath is never null.
	 */
	String mScheme;
	String mUserInfo;
	String mHost;
	String mPort;
	String mPath;
	String mQuery;
	String mFragment;

	static UrlParts parse(String url)
	{
		Matcher m = URI_REFERENCE.matcher(url);
		m.matches();
		UrlParts parts = new UrlParts();
		parts.mScheme = m.group(1);
		String authority = m.group(2);
		if (authority != null)
		{
			// The last '@' is taken, so "a@b@host" gives user info "a@b" and host "host".
			int at = authority.lastIndexOf('@');
			if (at != -1)
			{
				parts.mUserInfo = authority.substring(0, at);
			}
			String hostPort = authority.substring(at + 1);
			int colon = hostPort.lastIndexOf(':');
			// A colon counts as a port separator only after the last ']', so "[::1]" keeps its
			// colons and "[::1]:8080" gives port "8080"; "host:" gives an empty port.
			if (colon != -1 && colon > hostPort.lastIndexOf(']'))
			{
				parts.mPort = hostPort.substring(colon + 1);
				hostPort = hostPort.substring(0, colon);
			}
			parts.mHost = hostPort;
		}
		parts.mPath = m.group(3);
		parts.mQuery = m.group(4);
		parts.mFragment = m.group(5);
		return parts;
	}

	/**
	 * Resolves this reference against an absolute base (RFC 3986 5.2.2).
	 */
	UrlParts resolveAgainst(UrlParts base)
	{
		UrlParts target = new UrlParts();
		if (mScheme != null)
		{
			target.copyAuthority(this);
			target.mPath = removeDotSegments(mPath);
			target.mQuery = mQuery;
		}
		else
		{
			if (mHost != null)
			{
				target.copyAuthority(this);
				target.mPath = removeDotSegments(mPath);
				target.mQuery = mQuery;
			}
			else
			{
				if (mPath.isEmpty())
				{
					target.mPath = base.mPath;
					target.mQuery = mQuery != null ? mQuery : base.mQuery;
				}
				else
				{
					target.mPath = removeDotSegments(mPath.startsWith("/") ? mPath : merge(base, mPath));
					target.mQuery = mQuery;
				}
				target.copyAuthority(base);
			}
		}
		target.mScheme = mScheme != null ? mScheme : base.mScheme;
		// The fragment always comes from the reference, never from the base.
		target.mFragment = mFragment;
		return target;
	}

	private void copyAuthority(UrlParts from)
	{
		mUserInfo = from.mUserInfo;
		mHost = from.mHost;
		mPort = from.mPort;
	}

	private static String merge(UrlParts base, String path)
	{
		if (base.mHost != null && base.mPath.isEmpty())
		{
			return "/" + path;
		}
		// Drops everything after the base path's last '/': "c" against "/a/b" gives "/a/c"; with
		// no '/' the index -1 + 1 keeps nothing.
		return base.mPath.substring(0, base.mPath.lastIndexOf('/') + 1) + path;
	}

	private static String removeDotSegments(String path)
	{
		String in = path;
		StringBuilder out = new StringBuilder();
		while (!in.isEmpty())
		{
			if (in.startsWith("../"))
			{
				in = in.substring(3);
			}
			else if (in.startsWith("./") || in.startsWith("/./"))
			{
				in = in.substring(2);
			}
			else if (in.equals("/."))
			{
				in = "/";
			}
			else if (in.startsWith("/../") || in.equals("/.."))
			{
				in = "/" + in.substring(Math.min(4, in.length()));
				// Removes the last output segment with its '/': for "/a/b/../c" the output "/a/b"
				// becomes "/a", and the end result is "/a/c".
				out.setLength(Math.max(out.lastIndexOf("/"), 0));
			}
			else if (in.equals(".") || in.equals(".."))
			{
				in = "";
			}
			else
			{
				// The search starts at 1 so a leading '/' stays with the segment it opens.
				int end = in.indexOf('/', 1);
				if (end == -1)
				{
					end = in.length();
				}
				out.append(in, 0, end);
				in = in.substring(end);
			}
		}
		return out.toString();
	}

	/**
	 * Percent-encodes the user info, path, query and fragment (see percentEncode).
	 */
	void percentEncodeParts(boolean nonAsciiOnly)
	{
		if (mUserInfo != null)
		{
			mUserInfo = percentEncode(mUserInfo, nonAsciiOnly);
		}
		mPath = percentEncode(mPath, nonAsciiOnly);
		if (mQuery != null)
		{
			mQuery = percentEncode(mQuery, nonAsciiOnly);
		}
		if (mFragment != null)
		{
			mFragment = percentEncode(mFragment, nonAsciiOnly);
		}
	}

	/**
	 * Percent-encodes, as UTF-8, every character a URL may not hold (all of them, or only the
	 * non-ASCII ones). Existing %XX escapes are kept as they are.
	 */
	private static String percentEncode(String s, boolean nonAsciiOnly)
	{
		StringBuilder sb = new StringBuilder(s.length());
		// Steps by code point, so a surrogate pair is encoded as a single 4-byte UTF-8 sequence
		// and not as two broken halves.
		for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1))
		{
			int c = s.codePointAt(i);
			// Needs two more characters after '%': "%41" at index 0 of a 3-character string passes
			// (2 < 3), while a trailing "%4" does not.
			boolean escape = c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2));
			// With nonAsciiOnly every ASCII character, including spaces and a lone '%', is kept;
			// otherwise a space becomes "%20", a lone '%' becomes "%25", and "é" becomes "%C3%A9".
			if (escape || c < 128 && (nonAsciiOnly || c != '%' && isLegal((char) c)))
			{
				sb.append((char) c);
			}
			else
			{
				for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8))
				{
					// The mask after the shift is needed because Java bytes are signed.
					sb.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
				}
			}
		}
		return sb.toString();
	}

	private static boolean isLegal(char c)
	{
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || LEGAL_PUNCTUATION.indexOf(c) != -1;
	}

	private static boolean isHex(char c)
	{
		// The ASCII check is there because Character.digit also accepts non-ASCII Unicode digits.
		return Character.digit(c, 16) != -1 && c < 128;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		if (mScheme != null)
		{
			sb.append(mScheme).append(':');
		}
		// User info and port are written only with a host, so they are dropped when mHost is null.
		if (mHost != null)
		{
			sb.append("//");
			if (mUserInfo != null)
			{
				sb.append(mUserInfo).append('@');
			}
			sb.append(mHost);
			if (mPort != null)
			{
				sb.append(':').append(mPort);
			}
		}
		sb.append(mPath);
		if (mQuery != null)
		{
			sb.append('?').append(mQuery);
		}
		if (mFragment != null)
		{
			sb.append('#').append(mFragment);
		}
		return sb.toString();
	}
}
