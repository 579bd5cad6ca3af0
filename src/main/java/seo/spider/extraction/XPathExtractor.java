/*
 * Evaluates XPath expressions against an HTML page that the constructor cleans with HtmlCleaner
 * and converts to a W3C DOM. Before conversion it drops a doctype that has no first part. After
 * conversion it strips namespace prefixes from element names, so plain names match. If the parse
 * throws, document or xpath stays null and extract returns an empty list. FUNCTION_VALUE
 * expressions go to a single string evaluation, which gives a one-element list. Other expressions
 * are evaluated as node sets, with attribute nodes read by value and other nodes rendered by
 * NodeExtractor.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import seo.spider.extraction.CustomExtractionInfo.DataType;

public class XPathExtractor implements Extractor
{
	/**
	 * Package-private so NodeExtractor can log serialisation failures through it.
	 */
	static final Logger logger = LogManager.getLogger(XPathExtractor.class.getName());
	private final String url;
	/**
	 * Stays null if the constructor's parse throws; extract checks it before any evaluation.
	 */
	private Document document = null;
	private XPath xpath = null;

	public XPathExtractor(String url, String html)
	{
		this.url = url;
		
		try
		{
			logger.debug("XPath Custom Extractor created for url: " + url + ", with html: " + html);
			
			TagNode node = new HtmlCleaner().clean(html);
			// Works on the cleaned TagNode, so it must run before createDOM serialises that tree.
			removeEmptyDocType(node);

			CleanerProperties props = new CleanerProperties();
			document = new DomSerializer(props).createDOM(node);
			// After this, an element written as "og:title" is named "title" and is matched by
			// //title.
			stripNamespacePrefixes(document);

			XPathFactory xFactory = XPathFactory.newInstance();
			// Reached only when the earlier steps did not throw, so a non-null xpath means
			// document was also built.
			xpath = xFactory.newXPath();

		}
		catch(IllegalArgumentException | DOMException | ParserConfigurationException e)
		{
			logger.warn("Failed to parse html for url: " + this.url + ", reason: " + e, e);
		}
	}
	
	@Override
	public List<String> extract(String expression, DataType type, String attribute)
	{
		List<String> valueResults = new ArrayList<>();

		if(null == document)
		{
			return valueResults;
		}
		
		if(null == xpath)
		{
			return valueResults;
		}
		
		if(expression.isEmpty())
		{
			return valueResults;
		}
		
		// Function-style expressions such as count(//a) return a value rather than nodes, and
		// yield a one-element list.
		if(type == DataType.FUNCTION_VALUE)
		{
			return evaluateString(expression);
		}
		
		return evaluateNodes(expression, type);
	}
	
	private List<String> evaluateNodes(String expression, DataType type)
	{
		List<String> result = new ArrayList<String>();
		
		try
		{
			logger.debug("Executing XPath: " + expression);
			// JAXP throws XPathExpressionException when the result is not a node set, for example
			// count(//a); that case is logged and gives an empty list.
			NodeList resultNodes = (NodeList)xpath.evaluate(expression, document, XPathConstants.NODESET);

			Node currentNode = null;
			if(resultNodes != null)
			{
				for(int index = 0; index < resultNodes.getLength(); index++)
				{
					currentNode = resultNodes.item(index);
					result.add(nodeText(currentNode, type));
				}
			}
		}
		catch (XPathExpressionException e)
		{
			logger.info("Failed to perform extraction on url: " + url + " using xPath: '" + expression + "' " + e, e);
		}
		
		return result;
	}
	
	private List<String> evaluateString(String expression)
	{
		String result = "";
		try
		{
			logger.debug("Executing XPath: " + expression);
			// Without a return type, evaluate yields the string value; for a node set that is the
			// first node's text.
			result = xpath.evaluate(expression, document);
			if(null == result)
			{
				result = "";
			}
		}
		catch (XPathExpressionException e)
		{
			logger.info("Failed to perform extraction on url: " + url + " using xPath: '" + expression + "' " + e, e);
		}
		
		// Always exactly one element; it is empty when evaluation fails. Arrays.asList gives a
		// fixed-size list.
		return Arrays.asList(result);
	}
	
	@Override
	public ExtractionFunctionInfo validate(String function, DataType mode, String attribute)
	{
		ExtractionFunctionInfo result = ExtractionFunctionInfo.valid();
		if (function.isEmpty())
		{
			result = ExtractionFunctionInfo.invalid("XPath cannot be empty");
		}
		else
		{
			try
			{
				// The expression is only compiled, never evaluated against the page, so a fresh XPath
				// is used; the page's one is null when the parse failed.
				@SuppressWarnings("unused")
				XPathExpression expression = XPathFactory.newInstance().newXPath().compile(function);
			}
			catch (XPathExpressionException e)
			{
				// The message is cut to the text after its first ": " before it is shown as the
				// reason.
				result = ExtractionFunctionInfo.invalid(errorDetail(e.getLocalizedMessage()));
			}
		}
		
		return result;
	}
	
	/**
	 * "Prefix: Expected token" gives "Expected token". A null message, one without ": ", or one
	 * ending right after it (such as "abc: ") gives an empty string.
	 */
	private String errorDetail(String message)
	{
		String result = "";
		if(message != null)
		{
			int splitIndex = message.indexOf(": ");
			int textPartIndex = splitIndex + ": ".length();
			if((splitIndex != -1) && (textPartIndex < message.length()))
			{
				result = message.substring(textPartIndex);
			}
		}
		
		return result;
	}

	private String nodeText(Node aNode, DataType dataType)
	{
		logger.debug("node: " + aNode.getNodeName() + ", type: " + nodeTypeName(aNode.getNodeType()));
		String nodeText = "";

		// Attribute nodes are read by value whatever the data type, because they have no markup to
		// render.
		if(aNode.getNodeType() == Node.ATTRIBUTE_NODE)
		{
			nodeText = aNode.getNodeValue();
		}
		else
		{
			NodeExtractor extractor = new NodeExtractor(dataType, aNode);
			nodeText = extractor.getValue();
		}
		
		return nodeText;
	}

	/**
	 * Keeps the part after the last colon: "og:title" gives "title" and "a:b:c" gives "c". A name
	 * of ":" splits into no parts and is kept unchanged.
	 */
	private String stripPrefix(String nodeName)
	{
		String result = nodeName;
		if(nodeName != null)
		{
			String[] nodeParts = nodeName.split(":");
			if(nodeParts.length > 0)
			{
				result = nodeParts[nodeParts.length - 1]; 
			}
		}
		
		return result;
	}

	private void stripNamespacePrefixes(Node node)
	{
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			Document doc = node.getOwnerDocument();
			String currentNodeName = node.getNodeName();
			String newNodeName = stripPrefix(currentNodeName);

			try
			{
				// A null namespace removes the prefix binding. On a DOMException the node keeps
				// its old name and the recursion still visits its children.
				doc.renameNode(node, null, newNodeName);
			}
			catch(DOMException e)
			{
				logger.debug("Failed to rename node from " + currentNodeName + " to " + newNodeName + " in url " + this.url + ", " + e, e);
			}
		}

		// Depth-first over every descendant; renaming a node does not change its child list.
		NodeList list = node.getChildNodes();
		for(int index = 0; index < list.getLength(); index++)
		{
			stripNamespacePrefixes(list.item(index));
		}
	}

	private static String nodeTypeName(short nodeType)
	{
		String result = "";
		switch(nodeType)
		{
			case(Node.ATTRIBUTE_NODE):
				result = "Attribute";
				break;
			case(Node.CDATA_SECTION_NODE):
				result = "CDATA Section";
				break;
			case(Node.COMMENT_NODE):
				result = "Comment";
				break;
			case(Node.DOCUMENT_TYPE_NODE):
				result = "Document type";
				break;
			case(Node.ELEMENT_NODE):
				result = "Element";
				break;
			case(Node.ENTITY_NODE):
				result = "Entity";
				break;
			case(Node.ENTITY_REFERENCE_NODE):
				result = "Entity reference";
				break;
			case(Node.NOTATION_NODE):
				result = "Notation";
				break;
			case(Node.PROCESSING_INSTRUCTION_NODE):
				result = "Processing instruction";
				break;
			case(Node.TEXT_NODE):
				result = "Text";
				break;
			default:
				// Used only in debug output, so unknown codes just show their number.
				result = "type: " + nodeType + "unknown";
		}
		
		return result;
	}
	
	private void removeEmptyDocType(TagNode node)
	{
		if(node.getDocType() != null)
		{
			// Only a doctype with a missing first part is removed; any other doctype is kept.
			if(node.getDocType().getPart1() == null)
			{
				node.setDocType(null);
			}
		}
	}
}
