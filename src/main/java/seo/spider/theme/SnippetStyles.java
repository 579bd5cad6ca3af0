/*
 * Supplies three preset snippet looks (small, medium and large), each bundled as a SnippetStyle.
 * Each factory method gets the running operating system's row of platformWidths from
 * pickPlatformRow, takes the three numbers at its own size index, and passes them to
 * SnippetStyleImpl along with fixed font numbers, a preferred Dimension and one of three CSS
 * stylesheets. The stylesheets are built once during class initialization, with most lengths
 * passed through ZoomScaler.scale. The numbers and Dimension given to the constructor are passed
 * unscaled. defaultStyle simply delegates to the small preset.
 */
package seo.spider.theme;

import java.awt.Dimension;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.swing.ZoomScaler;

/**
 * All members are static, so no instance is needed. Each factory call builds a fresh SnippetStyle
 * rather than returning a cached one. The factories reach platformWidths through size indexes 0
 * for small, 1 for medium and 2 for large, which differs from the order the stylesheets are
 * declared in below.
 */
public class SnippetStyles {
    // One row per OS (Mac, Windows, Linux), each holding one entry per snippet size (small, medium, large)
    static int[][][] platformWidths = new int[][][]{
            {{568, 512, 940}, {547, 588, 763}, {547, 630, 785}},
            {{571, 512, 930}, {545, 588, 757}, {547, 630, 778}},
            {{571, 512, 930}, {545, 588, 757}, {547, 630, 778}}
    };

    /**
     * CSS for the small preset, with eight rules: .rc, .r, .s, .f_slp, .f, .f_kv__xu, ._md and
     * .st. Each length is computed by ZoomScaler.scale and followed by a pt unit, so if scale(13)
     * returned 13 the first rule would read font-size: 13pt. Because this is a static final field,
     * scale runs only once, at class initialization, and whatever it returns then is fixed into
     * the string for the life of the class. Colors, percentages and the zero margins are literal
     * and never scaled.
     */
    static final String smallStylesheet = ".rc {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(74) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(15) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    position: relative;\n" +
            "    visibility: visible;\n" +
            "    width: " + ZoomScaler.scale(512) + "pt;\n" +
            "}\n" +
            "\n" +
            ".r {\n" +
            "    color: rgb(12, 0, 185);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(18) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    text-decoration: none;\n" +
            "    visibility: visible;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "    margin-bottom:0pt;\n" +
            "    margin-left:0pt;\n" +
            "    margin-right:0pt;\n" +
            "    margin-top:0pt;\n" +
            "}\n" +
            "\n" +
            ".s {\n" +
            "    color: rgb(84, 84, 84);\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(53) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(18) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: " + ZoomScaler.scale(546) + "pt;\n" +
            "    visibility: visible;\n" +
            "    width: " + ZoomScaler.scale(512) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f_slp {\n" +
            "    color: rgba(0, 0, 0, 0.498039);\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(18) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(18) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: " + ZoomScaler.scale(512) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f {\n" +
            "    color: rgb(132, 132, 132);\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(18) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}\n" +
            "\n" +
            ".f_kv__xu {\n" +
            "    color: rgba(0, 0, 0, 0.498039);\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(17) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(16) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    visibility: visible;\n" +
            "    white-space: nowrap;\n" +
            "    width: " + ZoomScaler.scale(512) + "pt;\n" +
            "}\n" +
            "\n" +
            "._md {\n" +
            "    color: rgb(18, 85, 15);\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(13) + "pt;\n" +
            "    font-style: normal;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(16) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    visibility: visible;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".st {\n" +
            "    color: rgb(66, 66, 66);\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(13) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(18) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    visibility: visible;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}";
    /**
     * Same eight rules as the small sheet, but with a 15pt base font, 21pt line height and wider
     * blocks: 630 for .s, .f_slp and .f_kv__xu, and 786 for .rc. Every rule here sets cursor:
     * pointer, whereas in the small sheet only .r does. Only .f gets scaled top and bottom
     * margins, 3 each. ._md is capped at max-width 95%, a relative value left unscaled.
     */
    static final String largeStylesheet = ".rc {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(127) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    position: relative;\n" +
            "    width: " + ZoomScaler.scale(786) + "pt;\n" +
            "}\n" +
            "\n" +
            ".r {\n" +
            "    color: rgb(22, 0, 176);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(18) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    padding-bottom: 0pt;\n" +
            "    padding-left: 0pt;\n" +
            "    padding-right: 0pt;\n" +
            "    padding-top: 0pt;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".s {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(104) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: " + ZoomScaler.scale(630) + "pt;\n" +
            "    width: " + ZoomScaler.scale(630) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f_slp {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + ZoomScaler.scale(630) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: " + ZoomScaler.scale(3) + "pt;\n" +
            "    margin-top: " + ZoomScaler.scale(3) + "pt;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}\n" +
            "\n" +
            ".f_kv__xu {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + ZoomScaler.scale(630) + "pt;\n" +
            "}\n" +
            "\n" +
            "._md {\n" +
            "    color: rgb(0, 102, 33);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(15) + "pt;\n" +
            "    font-style: normal;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: 95%;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".st {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(15) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(21) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: auto;\n" +
            "    word-wrap: break-word;\n" +
            "}";
    /**
     * Middle preset with a 14pt base font, 20pt line height and 588 widths for the block rules,
     * while .rc is given 1145. The .r, .s and .st rules list only a few properties. Anything they
     * omit, such as color and line-height on .s and .st, is left to the renderer's defaults or
     * inheritance, unlike the small and large sheets, which spell these out. It also carries
     * word-break settings that neither of the other sheets sets.
     */
    static final String mediumStylesheet = ".rc {\n" +
            "    color: rgb(34, 34, 34);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(82) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    position: relative;\n" +
            "    width: " + ZoomScaler.scale(1145) + "pt;\n" +
            "}\n" +
            "\n" +
            ".r {\n" +
            "    color: rgb(22, 0, 176);\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(18) + "pt;\n" +
            "    height: auto;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    padding-bottom: 0pt;\n" +
            "    padding-left: 0pt;\n" +
            "    padding-right: 0pt;\n" +
            "    padding-top: 0pt;\n" +
            "    width: auto;\n" +
            "}\n" +
            "\n" +
            ".s {\n" +
            "    font-size: " + ZoomScaler.scale(14) + "pt;\n" +
            "    height: " + ZoomScaler.scale(60) + "pt;\n" +
            "    max-width: " + ZoomScaler.scale(588) + "pt;\n" +
            "    width: " + ZoomScaler.scale(588) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f_slp {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(20) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + ZoomScaler.scale(588) + "pt;\n" +
            "}\n" +
            "\n" +
            ".f {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    width: auto;\n" +
            "    word-break: break-word;\n" +
            "    word-wrap: break-word;\n" +
            "}\n" +
            "\n" +
            ".f_kv__xu {\n" +
            "    color: rgb(119, 119, 119);\n" +
            "    cursor: pointer;\n" +
            "    display: block;\n" +
            "    font-size: " + ZoomScaler.scale(14) + "pt;\n" +
            "    font-weight: normal;\n" +
            "    height: " + ZoomScaler.scale(20) + "pt;\n" +
            "    line-height: " + ZoomScaler.scale(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    margin-bottom: 0pt;\n" +
            "    margin-left: 0pt;\n" +
            "    margin-right: 0pt;\n" +
            "    margin-top: 0pt;\n" +
            "    width: " + ZoomScaler.scale(588) + "pt;\n" +
            "    word-break: break-all;\n" +
            "}\n" +
            "\n" +
            "._md {\n" +
            "    color: rgb(0, 102, 33);\n" +
            "    cursor: pointer;\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(14) + "pt;\n" +
            "    font-style: normal;\n" +
            "    font-weight: normal;\n" +
            "    height: auto;\n" +
            "    line-height: " + ZoomScaler.scale(20) + "pt;\n" +
            "    list-style-image: none;\n" +
            "    list-style-position: outside;\n" +
            "    list-style-type: none;\n" +
            "    max-width: 95%;\n" +
            "    white-space: nowrap;\n" +
            "    width: auto;\n" +
            "    word-break: break-word;\n" +
            "}\n" +
            "\n" +
            ".st {\n" +
            "    display: inline;\n" +
            "    font-size: " + ZoomScaler.scale(14) + "pt;\n" +
            "    height: auto;\n" +
            "    width: auto;\n" +
            "    word-break: break-word;\n" +
            "    word-wrap: break-word;\n" +
            "}";

    /**
     * Each call returns a new small-preset style. Changing which size counts as the default only
     * requires changing this delegation.
     */
    public static SnippetStyle defaultStyle() {
        return smallStyle();
    }

    /**
     * Builds the small preset from index 0 of the OS row. On a Mac this passes 568, 512 and 940.
     * On Windows, Linux and any other system it passes 571, 512 and 930, because those rows are
     * identical. The second width, 512, equals the unscaled .s width in smallStylesheet. The 18
     * equals the .r font size, and the two 13s equal the base font size of that sheet.
     */
    public static SnippetStyle smallStyle() {
        // pickPlatformRow is called three times, but SystemUtils OS flags are static final
        // constants, so every call returns the same row. The three widths therefore always come
        // from one OS entry. None of these ints, nor the Dimension of 600 by 92, goes through
        // ZoomScaler.
        return new SnippetStyleImpl(
                pickPlatformRow()[0][0],
                pickPlatformRow()[0][1],
                pickPlatformRow()[0][2],
                18,
                13,
                13,
                new Dimension(600, 92),
                smallStylesheet
        );
    }

    /**
     * Uses index 2 of the OS row: 547, 630 and 785 on a Mac, and 547, 630 and 778 everywhere else.
     * The middle value, 630, matches the unscaled .s width in largeStylesheet. The two 15s match
     * that sheet's base font size. The 18 is the same .r font size shared by all three presets.
     */
    public static SnippetStyle largeStyle() {
        // Widths are read from the same row three times, as in smallStyle. The Dimension of 630 by
        // 107 is passed without zoom scaling, even though the stylesheet passed last is already
        // scaled.
        return new SnippetStyleImpl(
                pickPlatformRow()[2][0],
                pickPlatformRow()[2][1],
                pickPlatformRow()[2][2],
                18,
                15,
                15,
                new Dimension(630, 107),
                largeStylesheet
        );
    }

    /**
     * Uses index 1 of the OS row: 547, 588 and 763 on a Mac, and 545, 588 and 757 elsewhere. 588
     * matches both the .s width and the Dimension width here. The two 14s match mediumStylesheet's
     * base font size.
     */
    public static SnippetStyle mediumStyle() {
        // Arguments follow the same order as the other two factories: three row widths, the fixed
        // 18, two font sizes, a Dimension and the stylesheet. Reordering the constructor would
        // require matching edits in all three.
        return new SnippetStyleImpl(
                pickPlatformRow()[1][0],
                pickPlatformRow()[1][1],
                pickPlatformRow()[1][2],
                18,
                14,
                14,
                new Dimension(588, 102),
                mediumStylesheet);
    }

    /**
     * Maps the running OS to a row of platformWidths: Mac to row 0, Windows to row 1, Linux to row
     * 2. Any other system falls back to row 1. The row array itself is returned rather than a
     * copy. Because platformWidths is neither final nor private, a write into a returned row, or
     * into the field from within the package, changes the widths every later factory call
     * produces.
     */
    private static int[][] pickPlatformRow() {

        // Mac is tested first. Each flag is fixed when SystemUtils loads, so the chosen row cannot
        // change while the program runs.
        if (SystemUtils.IS_OS_MAC) {
            // Mac row: its small entry starts at 568 rather than 571, and its medium and large
            // entries are slightly wider than those of the other rows.
            return platformWidths[0];
        } else if (SystemUtils.IS_OS_WINDOWS) {
            // Windows row. Its contents are identical to the Linux row, so on these two systems
            // the presets differ only in stylesheet choice, not in the numbers they take from
            // here.
            return platformWidths[1];
        } else if (SystemUtils.IS_OS_LINUX) {
            // Linux row, kept as a separate entry so its widths can be tuned apart from Windows.
            // At present it holds the same numbers as row 1.
            return platformWidths[2];
        } else {
            // Fallback for any system none of the three flags recognizes. It reuses the Windows
            // row, so such systems get 571, 512 and 930 for the small preset, exactly as on
            // Windows and Linux.
            return platformWidths[1];
        }

    }


}
