/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Asked before every request
 * (page, redirect target and each resource); false blocks it.
 */
package com.teamdev.jxbrowser.chromium;

public interface ResourceHandler {
    boolean canLoadResource(ResourceParams params);
}
