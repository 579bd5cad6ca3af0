package seo.spider.theme;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import seo.spider.data.SpiderURL;

/**
 * A snippet preview size built by SnippetStyles: the platform pixel widths of its size (title
 * cut-off, description line width, description cut-off), the font sizes in points of the .r
 * (title), .s and .st (description) rules, the preview pane size and its stylesheet.
 */
class SnippetStyleImpl implements SnippetStyle {

    private final int titleCutoffPixels;
    private final int descriptionLineWidthPixels;
    private final int descriptionCutoffPixels;
    private final int titleFontPt;
    private final int snippetFontPt;
    private final int snippetTextFontPt;
    private final Dimension previewSize;
    private final String styleRules;
    private final Map<String, String> properties = new HashMap<>();
    private SpiderURL spiderURL;

    SnippetStyleImpl(int titleCutoffPixels, int descriptionLineWidthPixels, int descriptionCutoffPixels,
                     int titleFontPt, int snippetFontPt, int snippetTextFontPt, Dimension previewSize, String styleRules) {
        this.titleCutoffPixels = titleCutoffPixels;
        this.descriptionLineWidthPixels = descriptionLineWidthPixels;
        this.descriptionCutoffPixels = descriptionCutoffPixels;
        this.titleFontPt = titleFontPt;
        this.snippetFontPt = snippetFontPt;
        this.snippetTextFontPt = snippetTextFontPt;
        this.previewSize = previewSize;
        this.styleRules = styleRules;
    }

    @Override
    public void setSpiderURL(SpiderURL spiderURL) {
        this.spiderURL = spiderURL;
    }

    @Override
    public String getStyleRules() {
        return styleRules;
    }

    @Override
    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    @Override
    public String toString() {
        return "SnippetStyleImpl [titleCutoffPixels=" + titleCutoffPixels + ", descriptionLineWidthPixels="
                + descriptionLineWidthPixels + ", descriptionCutoffPixels=" + descriptionCutoffPixels
                + ", titleFontPt=" + titleFontPt + ", snippetFontPt=" + snippetFontPt + ", snippetTextFontPt="
                + snippetTextFontPt + ", previewSize=" + previewSize + ", properties=" + properties
                + ", url=" + (spiderURL == null ? null : spiderURL.getUrl()) + "]";
    }
}
