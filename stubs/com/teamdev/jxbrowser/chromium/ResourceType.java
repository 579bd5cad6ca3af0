/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. What a request loads. The
 * stand-in issues MAIN_FRAME, IMAGE, STYLESHEET and SCRIPT requests; FAVICON and MEDIA exist for
 * the callers' switch.
 */
package com.teamdev.jxbrowser.chromium;

public enum ResourceType {
    MAIN_FRAME,
    IMAGE,
    STYLESHEET,
    SCRIPT,
    FAVICON,
    MEDIA
}
