/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Load listener with empty
 * defaults: a frame finished loading, or failed to.
 */
package com.teamdev.jxbrowser.chromium.events;

public class LoadAdapter {
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
    }

    public void onFailLoadingFrame(FailLoadingEvent event) {
    }
}
