package seo.spider.extraction;

import java.util.List;

import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * One kind of custom extraction (regex, CSS path or XPath) over the page it was created for.
 */
public interface Extractor
{
	List<String> extract(String function, DataType dataType, String attribute);

	ExtractionFunctionInfo validate(String function, DataType dataType, String attribute);
}
