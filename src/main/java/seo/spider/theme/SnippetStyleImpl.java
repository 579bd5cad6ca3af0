package seo.spider.theme;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.HashMap;
import java.util.Map;

import seo.spider.data.SpiderURL;

/**
 * A snippet preview size built by SnippetStyles: the platform pixel widths of its size (title
 * cut-off, description line width, description cut-off), the font sizes in points of the .r
 * (title), .s and .st (description) rules, the preview pane size and its stylesheet.
 */
class SnippetStyleImpl implements SnippetStyle {

    private static final String FONT_NAME = "Arial";
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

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
    public int getTitleWidth(String text) {
        return width(text, titleFontPt);
    }

    @Override
    public int getDescriptionWidth(String text) {
        return width(text, snippetTextFontPt);
    }

    @Override
    public int getTitleCutoff() {
        return titleCutoffPixels;
    }

    @Override
    public int getDescriptionCutoff() {
        return descriptionCutoffPixels;
    }

    @Override
    public Dimension getPreviewSize() {
        return previewSize;
    }

    @Override
    public String getTitleSnippet(String title) {
        return cut(title, titleCutoffPixels, titleFontPt);
    }

    @Override
    public int getCountedDescriptionWidth(String prefix, String description) {
        return prefixWidth(prefix) + getDescriptionWidth(description);
    }

    @Override
    public String getDescriptionSnippet(String prefix, String description) {
        return cut(description, descriptionCutoffPixels - prefixWidth(prefix), snippetTextFontPt);
    }

    /**
     * The prefix counts against the description cut-off unless the option says it does not.
     */
    private int prefixWidth(String prefix) {
        return "false".equals(properties.get("description_prefix_affects_cutoff")) ? 0 : getDescriptionWidth(prefix);
    }

    /**
     * The longest start of the text that fits the width with " ..." after it, cut back to the last
     * word break when there is one.
     */
    private static String cut(String text, int maxWidth, int size) {
        if (width(text, size) <= maxWidth) {
            return text;
        }
        // binary search: the widths grow with the length
        int low = 0;
        int high = text.length() - 1;
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (width(text.substring(0, mid) + " ...", size) <= maxWidth) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        int end = low;
        int space = text.lastIndexOf(' ', end);
        if (space > 0 && end < text.length() && text.charAt(end) != ' ') {
            end = space;
        }
        return text.substring(0, end).trim() + " ...";
    }

    /**
     * Java2D sets a point size at 72 dpi, so a size in points gives widths in pixels.
     */
    private static int width(String text, int size) {
        Font font = new Font(FONT_NAME, Font.PLAIN, size);
        return (int) Math.ceil(font.getStringBounds(text, RENDER_CONTEXT).getWidth());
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
