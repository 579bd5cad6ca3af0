/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A request about to be sent; the
 * network delegate may change its URL, and the request goes to the URL it leaves.
 */
package com.teamdev.jxbrowser.chromium;

public class BeforeURLRequestParams {
    private String url;

    BeforeURLRequestParams(String url) {
        this.url = url;
    }

    public String getURL() {
        return this.url;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
