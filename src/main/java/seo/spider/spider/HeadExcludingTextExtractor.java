package seo.spider.spider;

import net.htmlparser.jericho.Segment;
import net.htmlparser.jericho.StartTag;
import net.htmlparser.jericho.TextExtractor;

/**
 * a {@link TextExtractor} that excludes the `head` element. This is because
 * we want to consider only the body text for the statistics and word count
 */
class HeadExcludingTextExtractor extends TextExtractor {

	final PageParser parser;

	HeadExcludingTextExtractor(PageParser parser, Segment segment) {
		super(segment);
		this.parser = parser;
	}

	@Override
	public boolean excludeElement(StartTag startTag) {
		return "head".equals(startTag.getName());
	}
}
