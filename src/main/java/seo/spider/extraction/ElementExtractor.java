package seo.spider.extraction;

import org.jsoup.nodes.Element;

import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * Produces the jsoup element value chosen by the data type: inner HTML, outer HTML or text.
 */
class ElementExtractor implements NodeValueMode
{
	private final DataType dataType;
	private final Element element;
	private String value = "";

	public ElementExtractor(DataType dataType, Element element)
	{
		this.dataType = dataType;
		this.element = element;
	}

	@Override
	public void extractInnerHtml()
	{
		value = element.html();
	}

	@Override
	public void extractOuterHtml()
	{
		value = element.outerHtml();
	}

	@Override
	public void extractText()
	{
		value = element.text();
	}

	public String getValue()
	{
		dataType.accept(this);
		return value;
	}
}
