/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A redirect response about to be
 * followed to its Location.
 */
package com.teamdev.jxbrowser.chromium;

public class BeforeRedirectParams {
    private final String url;
    private final int responseCode;
    private final String newUrl;

    BeforeRedirectParams(String url, int responseCode, String newUrl) {
        this.url = url;
        this.responseCode = responseCode;
        this.newUrl = newUrl;
    }

    public String getURL() {
        return this.url;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public String getNewURL() {
        return this.newUrl;
    }
}
