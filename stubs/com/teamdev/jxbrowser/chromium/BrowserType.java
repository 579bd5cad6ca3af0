/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. The kind of browser widget;
 * the stand-in has no widget, so the type changes nothing.
 */
package com.teamdev.jxbrowser.chromium;

public enum BrowserType {
    HEAVYWEIGHT
}
