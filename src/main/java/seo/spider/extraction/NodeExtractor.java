/*
 * Turns one W3C DOM node into a string in the form a DataType picks. getValue calls
 * dataType.accept(this) and returns value, which stays empty unless that visit calls one of the
 * three extract methods. Outer HTML serialises the node with a JAXP transformer in html mode with
 * no XML declaration. Inner HTML cuts the outer tags from that output, and text uses
 * getTextContent.
 */
package seo.spider.extraction;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

import seo.spider.extraction.CustomExtractionInfo.DataType;

class NodeExtractor implements NodeValueMode
{
	private final DataType dataType;
	private final Node node;
	/**
	 * Written by whichever extract method the data type's visit calls; read by getValue.
	 */
	private String value = "";

	public NodeExtractor(DataType dataType, Node node)
	{
		this.dataType = dataType;
		this.node = node;
	}

	@Override
	public void extractInnerHtml()
	{
		value = innerHtml(this.node);
	}

	@Override
	public void extractOuterHtml()
	{
		value = serializeNode(this.node);
	}

	@Override
	public void extractText()
	{
		value = textContent(this.node);
	}


	public String getValue()
	{
		dataType.accept(this);
		return value;
	}

	private String serializeNode(Node node)
	{
		StringWriter writer = new StringWriter();
		Transformer transformer;
		try
		{
			transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "html");
			transformer.transform(new DOMSource(node), new StreamResult(writer));
		}
		catch (TransformerException e)
		{
			// Logs through XPathExtractor's logger; whatever was written before the failure,
			// possibly nothing, is still returned.
			XPathExtractor.logger.info("Failed to transform node" + e, e);
		}

		return writer.toString();
	}

	private String innerHtml(Node node)
	{
		return stripWrapperTags(serializeNode(node));
	}

	private String textContent(Node node)
	{
		return node.getTextContent();
	}

	/**
	 * Keeps the text between the first '>' and the last "</": "<p>a<b>x</b></p>" gives
	 * "a<b>x</b>". With no "</", as for "<br>", the end is set to the start (4 for "<br>"), giving
	 * an empty string.
	 */
	private String stripWrapperTags(String nodeHtml)
	{
		String result = nodeHtml;

		int startTagClosedIndex = nodeHtml.indexOf(">") + 1;
		int innerHtmlEnd = nodeHtml.lastIndexOf("</");

		if(innerHtmlEnd == -1)
		{
			innerHtmlEnd = startTagClosedIndex;
		}

		if((startTagClosedIndex != -1) && (innerHtmlEnd != -1))
		{
			result = nodeHtml.substring(startTagClosedIndex, innerHtmlEnd);
		}

		return result;
	}
}
