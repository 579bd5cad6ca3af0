/*
 * Runs CustomExtractor over one fixed shop page with every extraction type and data type, and
 * checks that CustomExtractionInfo.getFunctionInfo reports malformed expressions as invalid with a
 * non-empty message. The info helper builds the settings object that both extract and
 * getFunctionInfo read.
 */
package seo.spider.extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

class CustomExtractorTest
{
	/**
	 * Two priced divs, three links and a script with two sku assignments give every extraction
	 * kind more than one match.
	 */
	private static final String PAGE = "<html><head><title>Shop</title></head><body>"
			+ "<div class=\"price\" data-sku=\"A1\">Price: <b>12</b> EUR</div>"
			+ "<div class=\"price\" data-sku=\"B2\">Price: <b>30</b> EUR</div>"
			+ "<a href=\"/one\">1</a><a href=\"/two\">2</a><a href=\"/three\">3</a>"
			+ "<script>var sku = \"A1-12\";\nvar sku = \"B2-30\";</script>"
			+ "</body></html>";

	private static CustomExtractionInfo info(ExtractionType type, DataType dataType, String expression, String attribute)
	{
		CustomExtractionInfo info = new CustomExtractionInfo();
		info.setExtractionType(type);
		info.setDataType(dataType);
		info.setExpression(expression);
		info.setAttribute(attribute);
		return info;
	}

	@Test
	void eachKindExtractsFromTheSamePage()
	{
		CustomExtractor extractor = new CustomExtractor("http://127.0.0.1/shop", PAGE);

		// With two capture groups, the groups of each match are joined without a separator, so
		// "A1-12" gives "A112".
		assertEquals(Arrays.asList("A112", "B230"),
				extractor.extract(info(ExtractionType.REGEX, DataType.INNER_HTML, "sku = \"(\\w+)-(\\d+)\"", "")));
		// With alternation only the group that matched contributes and the unmatched group adds
		// nothing, giving "A1" and then "B2".
		assertEquals(Arrays.asList("A1", "B2"),
				extractor.extract(info(ExtractionType.REGEX, DataType.INNER_HTML, "sku=\"(A1)\"|sku=\"(B2)\"", "")));
		// For CSS with an attribute name, each matched element yields that attribute's value
		// instead of its content.
		assertEquals(Arrays.asList("A1", "B2"),
				extractor.extract(info(ExtractionType.CSS, DataType.INNER_HTML, "div.price", "data-sku")));
		// INNER_TEXT drops the b tags but keeps the text around them.
		assertEquals(Arrays.asList("Price: 12 EUR", "Price: 30 EUR"),
				extractor.extract(info(ExtractionType.CSS, DataType.INNER_TEXT, "div.price", "")));
		assertEquals(Arrays.asList("Price: <b>12</b> EUR"),
				extractor.extract(info(ExtractionType.XPATH, DataType.INNER_HTML, "//div[@data-sku='A1']", "")));
		// An XPath that selects attributes returns their values in document order.
		assertEquals(Arrays.asList("/one", "/two", "/three"),
				extractor.extract(info(ExtractionType.XPATH, DataType.INNER_TEXT, "//a/@href", "")));
		// FUNCTION_VALUE returns the function result as a single string; counting the three links
		// gives "3".
		assertEquals(Arrays.asList("3"),
				extractor.extract(info(ExtractionType.XPATH, DataType.FUNCTION_VALUE, "count(//a)", "")));
		// INACTIVE extracts nothing, even with a valid expression.
		assertTrue(extractor.extract(info(ExtractionType.INACTIVE, DataType.INNER_HTML, "//a", "")).isEmpty());
	}

	@Test
	void invalidExpressionsAreReportedWithAMessage()
	{
		// An unclosed regex group, an unclosed CSS attribute bracket, an unclosed XPath predicate
		// and an empty XPath must all fail validation.
		List<CustomExtractionInfo> invalid = Arrays.asList(
				info(ExtractionType.REGEX, DataType.INNER_HTML, "price: (\\d+", ""),
				info(ExtractionType.CSS, DataType.INNER_TEXT, "div[", ""),
				info(ExtractionType.XPATH, DataType.INNER_TEXT, "//div[", ""),
				info(ExtractionType.XPATH, DataType.INNER_TEXT, "", ""));
		for (CustomExtractionInfo info : invalid)
		{
			ExtractionFunctionInfo result = info.getFunctionInfo();
			// info.toString() is the failure message, so a failing case names its settings.
			assertFalse(result.isValid(), info.toString());
			assertFalse(result.getErrorMessage().isEmpty(), info.toString());
		}
		// A well-formed XPath passes, which shows validation does not reject everything.
		assertTrue(info(ExtractionType.XPATH, DataType.INNER_TEXT, "//div[1]", "").getFunctionInfo().isValid());
	}
}
