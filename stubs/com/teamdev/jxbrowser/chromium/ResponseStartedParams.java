/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A response whose body starts to
 * arrive (not raised for redirects).
 */
package com.teamdev.jxbrowser.chromium;

public class ResponseStartedParams {
    private final String url;
    private final int responseCode;

    ResponseStartedParams(String url, int responseCode) {
        this.url = url;
        this.responseCode = responseCode;
    }

    public String getURL() {
        return this.url;
    }

    public int getResponseCode() {
        return this.responseCode;
    }
}
