package seo.spider.extraction;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

/**
 * Runs the custom extractions of one page. Each kind of extractor parses the page once, when it is
 * first needed, and is reused for the other extractions of that kind.
 */
public class CustomExtractor
{
	private final String url;
	private final String content;
	private final Map<ExtractionType, Extractor> extractors = new EnumMap<ExtractionType, Extractor>(ExtractionType.class);

	public CustomExtractor(String url, String content)
	{
		this.url = url;
		this.content = content;
	}

	public List<String> extract(CustomExtractionInfo info)
	{
		Extractor extractor = getExtractor(info.getExtractionType());
		if (extractor == null)
		{
			return new ArrayList<String>();
		}
		return extractor.extract(info.getExpression(), info.getDataType(), info.getAttribute());
	}

	private Extractor getExtractor(ExtractionType type)
	{
		Extractor extractor = extractors.get(type);
		if (extractor == null)
		{
			extractor = type.createExtractor(url, content);
			extractors.put(type, extractor);
		}
		return extractor;
	}
}
