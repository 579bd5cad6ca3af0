/*
 * Applies a user regular expression to stored page content and returns one string per match.
 * extract compiles the pattern with DOTALL and walks every find. For each match it adds either the
 * whole match or, when the pattern has capture groups, those groups joined by joinGroups. validate
 * only compiles the pattern to check its syntax. Failures are logged against the page URL and
 * yield whatever matches were collected.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * Implements Regular expression custom extractor. 
 */
public class RegexExtractor implements Extractor
{
	private static final Logger logger = LogManager.getLogger(RegexExtractor.class.getName());
	
	private final String url;
	private final String content;
	
	public RegexExtractor(String url, String content)
	{
		this.url = url;
		this.content = content;
	}
	
	@Override
	public List<String> extract(String regex, DataType type, String attribute)
	{
		List<String> results = new ArrayList<String>();
		try
		{
			// DOTALL lets '.' match line breaks, so a pattern can span several lines of HTML.
			Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(content);
			while(matcher.find())
			{
				logger.debug("Group count: " + matcher.groupCount());
				// Any capture group replaces the whole match with the groups: "id=(\d+)" on "id=7"
				// gives "7", not "id=7".
				if(matcher.groupCount() > 0)
				{				
					results.add(joinGroups(matcher));
				}
				else
				{				
					results.add(matcher.group());
				}
			}		
		}
		catch(PatternSyntaxException e)
		{
			// Compilation fails before any find, so the list is empty in this case.
			logger.warn("Scraping failed for url: " + "'" + url  + "'" + ", because regex: " + "'" + regex + "'" + " is invalid: " + e, e);
		}
		catch(StackOverflowError e)
		{
			// Deep backtracking over long content can exhaust the stack; matches found before the
			// error stay in the returned list.
			logger.warn("Scraping failed for url: " + "'" + url + "'" + ", because regex: " + "'" + regex + "'" + " caused a stack overflow error: " + e, e);
		}

		return results;
	}	
	
	@Override
	public ExtractionFunctionInfo validate(String function, DataType mode, String attribute)
	{
		ExtractionFunctionInfo result = ExtractionFunctionInfo.valid();
		if (function.isEmpty())
		{
			result = ExtractionFunctionInfo.invalid("Regex cannot be empty");
		} else
		{
			try
			{
				// Only syntax is checked here; the pattern is not run against any content.
				@SuppressWarnings("unused")
				Pattern p = Pattern.compile(function);
			} 
			catch (PatternSyntaxException e)
			{
				result = ExtractionFunctionInfo.invalid(e.getLocalizedMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * Concatenates groups 1 to n with no separator. For example, (\w+)-(\d+) on "ab-12" gives
	 * "ab12". A group that took no part in the match adds nothing.
	 */
	private String joinGroups(Matcher match)
	{ 
		StringBuilder result = new StringBuilder();
		
		for(int whichGroup = 1; whichGroup < (match.groupCount()+1); whichGroup++) 
		{
			logger.debug("Group: " + whichGroup + " = " + match.group(whichGroup));
			result.append(match.group(whichGroup) == null ? "" : match.group(whichGroup));
		}
		
		return result.toString();
	}
}
