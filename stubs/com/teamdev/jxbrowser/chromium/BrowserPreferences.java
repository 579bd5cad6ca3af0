/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Browser preferences: the default
 * text encoding (kept; pages without a declared charset are read as UTF-8) and the global user
 * agent that new requests carry until the network delegate changes their headers.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserPreferences {
    private static volatile String userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome";
    private String defaultEncoding = "UTF-8";

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    static String getUserAgent() {
        return userAgent;
    }

    public void setDefaultEncoding(String encoding) {
        this.defaultEncoding = encoding;
    }
}
