package seo.spider.theme;

import seo.spider.data.SpiderURL;

/**
 * The look of one SERP snippet preview size (desktop, mobile or tablet): its stylesheet, the URL
 * being previewed and named preview options.
 */
public interface SnippetStyle {

    void setSpiderURL(SpiderURL spiderURL);

    /**
     * The CSS rules for the preview pane's style sheet.
     */
    String getStyleRules();

    /**
     * Sets a named preview option, e.g. "description_prefix_affects_cutoff" to "true" or "false".
     */
    void setProperty(String key, String value);

    /**
     * The width in pixels of the text set in the title font.
     */
    int getTitleWidth(String text);

    /**
     * The width in pixels of the text set in the description font, on one line.
     */
    int getDescriptionWidth(String text);
}
