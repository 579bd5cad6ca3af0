package seo.spider.theme;

import java.awt.Dimension;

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

    /**
     * The width in pixels beyond which a title is cut off.
     */
    int getTitleCutoff();

    /**
     * The width in pixels beyond which a description (with its prefix, if the prefix counts) is cut
     * off.
     */
    int getDescriptionCutoff();

    /**
     * The size of the preview pane for this style, unscaled.
     */
    Dimension getPreviewSize();

    /**
     * The title as the preview shows it: whole when it fits the title cut-off, else cut and ended
     * with " ...".
     */
    String getTitleSnippet(String title);

    /**
     * The width in pixels counted against the description cut-off: the description's, plus the
     * prefix's unless the option "description_prefix_affects_cutoff" is "false".
     */
    int getCountedDescriptionWidth(String prefix, String description);

    /**
     * The description as the preview shows it after the prefix: whole when the counted width fits
     * the description cut-off, else cut and ended with " ...".
     */
    String getDescriptionSnippet(String prefix, String description);
}
