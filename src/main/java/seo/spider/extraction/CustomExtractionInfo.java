package seo.spider.extraction;

import java.io.Serializable;

import uk.co.mivotor.utils.utils.Translatable;

/**
 * One custom extraction row: a name, how to extract (regex, CSS path or XPath), the expression,
 * what to take from each match and, for CSS paths, an optional attribute.
 */
public class CustomExtractionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * What is taken from each matched element. FUNCTION_VALUE is the string value of an XPath
	 * expression such as count(//a).
	 */
	public enum DataType implements Translatable
	{
		INNER_HTML("Extract Inner HTML"),
		OUTER_HTML("Extract HTML Element"),
		INNER_TEXT("Extract Text"),
		FUNCTION_VALUE("Function Value");

		private final String name;

		private DataType(String name)
		{
			this.name = name;
		}

		@Override
		public String getLocalizedName()
		{
			return name;
		}

		/**
		 * Calls the mode's method for this data type; FUNCTION_VALUE calls none.
		 */
		public void accept(NodeValueMode mode)
		{
			switch (this)
			{
				case INNER_HTML:
					mode.extractInnerHtml();
					break;
				case OUTER_HTML:
					mode.extractOuterHtml();
					break;
				case INNER_TEXT:
					mode.extractText();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * How a row extracts, and which of the row's fields the dialog offers for it.
	 */
	public enum ExtractionType implements Translatable
	{
		INACTIVE("Inactive", "", null),
		XPATH("XPath", "e.g. //h1 or count(//a)", "XPath expression; attributes are selected in the path, e.g. //a/@href"),
		CSS("CSS Path", "e.g. div.price", "CSS selector; each matching element gives one value"),
		REGEX("Regex", "e.g. \"price\":\"(.*?)\"", "Regular expression; with capture groups, the groups of each match are joined");

		private final String name;
		private final String expressionPrompt;
		private final String expressionToolTip;

		private ExtractionType(String name, String expressionPrompt, String expressionToolTip)
		{
			this.name = name;
			this.expressionPrompt = expressionPrompt;
			this.expressionToolTip = expressionToolTip;
		}

		@Override
		public String getLocalizedName()
		{
			return name;
		}

		public String getNamePrompt()
		{
			return this == INACTIVE ? "" : "Name";
		}

		public boolean isNameEnabled()
		{
			return this != INACTIVE;
		}

		/**
		 * A regex gives its match or groups as they are, so it has no data type.
		 */
		public boolean isDataTypeVisible()
		{
			return this == XPATH || this == CSS;
		}

		public boolean isExpressionVisible()
		{
			return this != INACTIVE;
		}

		public String getExpressionPrompt()
		{
			return expressionPrompt;
		}

		public String getExpressionToolTip()
		{
			return expressionToolTip;
		}

		/**
		 * Only CSS paths take a separate attribute; XPath selects attributes in the path.
		 */
		public boolean isAttributeVisible()
		{
			return this == CSS;
		}

		public String getAttributePrompt()
		{
			return this == CSS ? "Attribute (optional)" : "";
		}

		public String getAttributeToolTip()
		{
			return this == CSS ? "Attribute to extract, e.g. href; leave empty to use the data type" : null;
		}

		/**
		 * The extractor for this type over the given page, or null for INACTIVE.
		 */
		Extractor createExtractor(String url, String content)
		{
			switch (this)
			{
				case XPATH:
					return new XPathExtractor(url, content);
				case CSS:
					return new CssExtractor(content, url);
				case REGEX:
					return new RegexExtractor(url, content);
				default:
					return null;
			}
		}
	}

	private String name = "";
	private ExtractionType extractionType = ExtractionType.INACTIVE;
	private DataType dataType = DataType.INNER_HTML;
	private String expression = "";
	private String attribute = "";

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public ExtractionType getExtractionType()
	{
		return extractionType;
	}

	public void setExtractionType(ExtractionType extractionType)
	{
		this.extractionType = extractionType;
	}

	public DataType getDataType()
	{
		return dataType;
	}

	public void setDataType(DataType dataType)
	{
		this.dataType = dataType;
	}

	public String getExpression()
	{
		return expression;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public String getAttribute()
	{
		return attribute;
	}

	public void setAttribute(String attribute)
	{
		this.attribute = attribute;
	}

	/**
	 * True when the row has an expression to check, i.e. it is not INACTIVE.
	 */
	public boolean isFunction()
	{
		return extractionType != ExtractionType.INACTIVE;
	}

	/**
	 * Checks the expression with the extractor of this row's type. An INACTIVE row is valid.
	 */
	public ExtractionFunctionInfo getFunctionInfo()
	{
		Extractor extractor = extractionType.createExtractor("", "");
		if (extractor == null)
		{
			return ExtractionFunctionInfo.valid();
		}
		return extractor.validate(expression, dataType, attribute);
	}

	@Override
	public String toString()
	{
		return "CustomExtractionInfo [name=" + name + ", extractionType=" + extractionType + ", dataType=" + dataType
				+ ", expression=" + expression + ", attribute=" + attribute + "]";
	}
}
