package seo.spider.seoelements;

/**
 * The "H1" and "H2" elements and the filters they share; the Reports menu lists the H1 filters.
 */
public class HeadingElementNames
{
	public static final String GROUP_NAME = "H1";
	public static final String H2 = "H2";
	public static final String ALL = SeoElementNames.ALL;
	public static final String MISSING = "Missing";
	public static final String DUPLICATE = "Duplicate";
	public static final String OVER_MAX_CHARACTERS = "Over Max Characters";
	public static final String MULTIPLE = "Multiple";

	public static final String[] NAMES = {ALL, MISSING, DUPLICATE, OVER_MAX_CHARACTERS, MULTIPLE};
}
