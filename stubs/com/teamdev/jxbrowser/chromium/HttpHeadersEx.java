/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Request or response headers, name
 * to values. getHeaders() is the live map, so removing from it removes the header.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpHeadersEx {
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    HttpHeadersEx(Map<String, List<String>> headers) {
        headers.forEach((name, values) -> this.headers.put(name, new ArrayList<>(values)));
    }

    public Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    public void setHeader(String name, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        this.headers.put(name, values);
    }

    @Override
    public String toString() {
        return this.headers.toString();
    }
}
