/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A browser context: its data
 * directory and the network service (delegate and resource handler) shared by its browsers.
 */
package com.teamdev.jxbrowser.chromium;

import java.io.File;

public class BrowserContext {
    private static final BrowserContext defaultContext = new BrowserContext(new BrowserContextParams(System.getProperty("java.io.tmpdir") + File.separator + "jxbrowser"));
    private final String dataDir;
    private final NetworkService networkService = new NetworkService();

    public BrowserContext(BrowserContextParams params) {
        this.dataDir = params.dataDir;
    }

    public static BrowserContext defaultContext() {
        return defaultContext;
    }

    public String getDataDir() {
        return this.dataDir;
    }

    public NetworkService getNetworkService() {
        return this.networkService;
    }
}
