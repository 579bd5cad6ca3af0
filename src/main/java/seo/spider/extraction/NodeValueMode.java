package seo.spider.extraction;

/**
 * The three ways a matched node can be turned into a value; DataType.accept picks one.
 */
public interface NodeValueMode
{
	void extractInnerHtml();

	void extractOuterHtml();

	void extractText();
}
