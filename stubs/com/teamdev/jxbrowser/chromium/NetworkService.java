/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Holds the network delegate and
 * resource handler that Browser consults for each request; null removes them.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

public class NetworkService {
    private static final DefaultNetworkDelegate noDelegate = new DefaultNetworkDelegate();
    private volatile DefaultNetworkDelegate networkDelegate;
    private volatile ResourceHandler resourceHandler;

    public void setNetworkDelegate(DefaultNetworkDelegate networkDelegate) {
        this.networkDelegate = networkDelegate;
    }

    public void setResourceHandler(ResourceHandler resourceHandler) {
        this.resourceHandler = resourceHandler;
    }

    DefaultNetworkDelegate delegate() {
        DefaultNetworkDelegate delegate = this.networkDelegate;
        return delegate != null ? delegate : noDelegate;
    }

    ResourceHandler handler() {
        return this.resourceHandler;
    }
}
