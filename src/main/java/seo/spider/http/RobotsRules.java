package seo.spider.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The Allow and Disallow rules of one robots.txt that apply to one user-agent: those of the groups
 * naming its product token, or else those of the {@code *} groups. The longest matching rule
 * decides, an Allow winning a tie; {@code *} matches any characters and a final {@code $} anchors
 * the end of the path.
 */
class RobotsRules
{
	static final RobotsRules ALLOW_ALL = new RobotsRules(new ArrayList<Rule>());

	private final List<Rule> mRules;

	private RobotsRules(List<Rule> rules)
	{
		mRules = rules;
	}

	/**
	 * @param productToken the user-agent up to its first "/", e.g. "Googlebot" for "Googlebot/2.1"
	 */
	static RobotsRules parse(String robotsTxt, String productToken)
	{
		String agent = productToken.toLowerCase(Locale.ROOT);
		List<Rule> own = new ArrayList<Rule>();
		List<Rule> any = new ArrayList<Rule>();
		boolean ownGroupFound = false;
		List<String> groupAgents = new ArrayList<String>();
		boolean inRules = false;

		for (String line : robotsTxt.split("\r\n|\r|\n"))
		{
			int hash = line.indexOf('#');
			if (hash != -1)
			{
				line = line.substring(0, hash);
			}
			int colon = line.indexOf(':');
			if (colon == -1)
			{
				continue;
			}
			String field = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			String value = line.substring(colon + 1).trim();

			if (field.equals("user-agent"))
			{
				if (inRules)
				{
					groupAgents.clear();
					inRules = false;
				}
				groupAgents.add(value.toLowerCase(Locale.ROOT));
				ownGroupFound |= groupAgents.contains(agent);
			}
			else if (field.equals("allow") || field.equals("disallow"))
			{
				inRules = true;
				if (!value.isEmpty())
				{
					Rule rule = new Rule(field.equals("allow"), value);
					if (groupAgents.contains(agent))
					{
						own.add(rule);
					}
					if (groupAgents.contains("*"))
					{
						any.add(rule);
					}
				}
			}
		}
		return new RobotsRules(ownGroupFound ? own : any);
	}

	/**
	 * @param path the path and query of a URL, e.g. "/shop/list?page=2"
	 * @return the Disallow rule that blocks the path, e.g. "Disallow: /shop/", or null if allowed
	 */
	String findBlockingRule(String path)
	{
		Rule best = null;
		for (Rule rule : mRules)
		{
			if (rule.matches(path) && (best == null || rule.mPath.length() > best.mPath.length()
					|| (rule.mPath.length() == best.mPath.length() && rule.mAllow)))
			{
				best = rule;
			}
		}
		return best == null || best.mAllow ? null : "Disallow: " + best.mPath;
	}

	private static final class Rule
	{
		final boolean mAllow;
		final String mPath;
		final Pattern mPattern;

		Rule(boolean allow, String path)
		{
			mAllow = allow;
			mPath = path;
			boolean anchored = path.endsWith("$");
			String body = anchored ? path.substring(0, path.length() - 1) : path;
			String regex = Arrays.stream(body.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
			mPattern = Pattern.compile(anchored ? regex + "$" : regex, Pattern.DOTALL);
		}

		boolean matches(String path)
		{
			return mPattern.matcher(path).lookingAt();
		}
	}
}
