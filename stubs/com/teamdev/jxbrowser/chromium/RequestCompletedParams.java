/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. The end of a request: the status
 * code, or -1 with the network error when no response came.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.NetError;

public class RequestCompletedParams {
    private final String url;
    private final int responseCode;
    private final NetError errorCode;

    RequestCompletedParams(String url, int responseCode, NetError errorCode) {
        this.url = url;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
    }

    public String getURL() {
        return this.url;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public NetError getErrorCode() {
        return this.errorCode;
    }
}
