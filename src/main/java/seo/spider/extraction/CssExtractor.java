/*
 * Runs CSS selectors over an HTML page that jsoup parses once in the constructor, and returns one
 * string per matching element. extract passes a non-empty selector to selectCss. For each match,
 * selectCss takes the named attribute's value, or, when no attribute is given, the value
 * ElementExtractor builds for the data type. validate runs the selector against an empty parsed
 * document, so a malformed selector is reported without touching the page.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.select.Selector;

import seo.spider.extraction.CustomExtractionInfo.DataType;

public class CssExtractor implements Extractor
{
	private static final Logger logger = LogManager.getLogger(CssExtractor.class.getName());

	private final Document document;
	/**
	 * Used only in the debug log when a selector fails on this page.
	 */
	private final String pageUrl;
		
	public CssExtractor(String html, String pageUrl) 
	{
		document = Jsoup.parse(html);
		this.pageUrl = pageUrl;
	}

	@Override
	public List<String> extract(String function, DataType dataType, String attribute)
	{
		List<String> valueResults = new ArrayList<String>();
		
		// An empty selector returns an empty list and never reaches selectCss.
		if(!function.isEmpty())
		{
			valueResults = selectCss(function, dataType, attribute);
		}
		
		return valueResults;
	}

	@Override
	public ExtractionFunctionInfo validate(String function, DataType mode, String attribute)
	{
		ExtractionFunctionInfo result = ExtractionFunctionInfo.valid();
		if (function.isEmpty())
		{
			result = ExtractionFunctionInfo.invalid("CSS Path cannot be empty");
		}
		else
		{
			// Selecting on an empty document only exercises selector parsing; the matches are
			// thrown away.
			Document doc = Jsoup.parse("");
			try
			{
				@SuppressWarnings("unused")
				Elements e = doc.select(function);
			}
			catch (Selector.SelectorParseException | IllegalArgumentException e)
			{
				result = ExtractionFunctionInfo.invalid(e.getLocalizedMessage());
			}
			catch (Exception e)
			{
				result = ExtractionFunctionInfo.invalid("Parsing Error");
			}
		}
		
		return result;
	}

	private List<String> selectCss(String cssQuery, DataType dataType, String attribute)
	{
		List<String> valueResults = new ArrayList<String>();
		try
		{
			Elements matches = document.select(cssQuery);
			
			logger.debug("cssQuery: " + cssQuery + ", attribute: " + attribute + " returned " + matches.size() + " results");
			
			if(!matches.isEmpty())
			{
				for(Element match : matches)
				{
					if(attribute.isEmpty())
					{
						ElementExtractor extractor = new ElementExtractor(dataType, match); 
						valueResults.add(extractor.getValue());
					}
					else
					{	
						// jsoup's attr gives an empty string for a missing attribute, so the list
						// still holds one entry per match.
						valueResults.add(match.attr(attribute));
					}
				}
			}
		}
		catch (Selector.SelectorParseException | IllegalArgumentException e)
		{
			// The parse error is raised by select before any value is added, so the returned list
			// is empty.
			logger.debug("cssQuery: " + cssQuery + " for url: " + pageUrl + " produced an exception " + e, e);
		}
	 
		return valueResults;
	}
}
