/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Carries the data directory for a
 * new BrowserContext.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserContextParams {
    final String dataDir;

    public BrowserContextParams(String dataDir) {
        this.dataDir = dataDir;
    }
}
