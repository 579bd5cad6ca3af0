/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A frame failed to load: the
 * resource handler refused it or no response came.
 */
package com.teamdev.jxbrowser.chromium.events;

public class FailLoadingEvent {
    private final String url;
    private final boolean mainFrame;

    public FailLoadingEvent(String url, boolean mainFrame) {
        this.url = url;
        this.mainFrame = mainFrame;
    }

    public boolean isMainFrame() {
        return this.mainFrame;
    }

    @Override
    public String toString() {
        return "FailLoadingEvent[" + this.url + ", mainFrame=" + this.mainFrame + "]";
    }
}
