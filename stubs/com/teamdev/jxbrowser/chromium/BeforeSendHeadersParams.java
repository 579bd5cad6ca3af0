/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. The headers of a request about
 * to be sent; the network delegate may change them, and the request carries what it leaves.
 */
package com.teamdev.jxbrowser.chromium;

public class BeforeSendHeadersParams {
    private final String url;
    private final HttpHeadersEx headers;

    BeforeSendHeadersParams(String url, HttpHeadersEx headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getURL() {
        return this.url;
    }

    public HttpHeadersEx getHeadersEx() {
        return this.headers;
    }
}
