/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A frame finished loading. The
 * stand-in loads no sub-frames, so every event is for the main frame.
 */
package com.teamdev.jxbrowser.chromium.events;

public class FinishLoadingEvent {
    private final String url;
    private final boolean mainFrame;

    public FinishLoadingEvent(String url, boolean mainFrame) {
        this.url = url;
        this.mainFrame = mainFrame;
    }

    public boolean isMainFrame() {
        return this.mainFrame;
    }

    @Override
    public String toString() {
        return "FinishLoadingEvent[" + this.url + ", mainFrame=" + this.mainFrame + "]";
    }
}
