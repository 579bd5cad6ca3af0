/*
 * Converts between newline-separated text and a list of lines. Parsing trims each line and drops
 * blank ones, and joining ends every line, the last included, with a newline. For example, "a\n \n
 * b" parses to [a, b] and joins back to "a\nb\n".
 */
package seo.spider.configwindows;

import java.util.LinkedList;
import java.util.List;

public class LineListUtils {

    static public List parseLines(String text) {
        List lines = new LinkedList();
        String[] splits = text.split("\n");
        for (String s : splits) {
            s = s.trim();
            if (!s.isEmpty()) {
                lines.add(s);
            }
        }
        return lines;
    }

    static public String joinLines(List lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : (List<String>) lines) {
            sb.append(l).append("\n");
        }
        return sb.toString();
    }
}
