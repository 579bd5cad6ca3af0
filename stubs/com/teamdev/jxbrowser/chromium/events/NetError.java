/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Why a request got no response.
 */
package com.teamdev.jxbrowser.chromium.events;

public enum NetError {
    FAILED,
    ABORTED,
    TIMED_OUT,
    CONNECTION_REFUSED,
    NAME_NOT_RESOLVED,
    SSL_PROTOCOL_ERROR,
    TOO_MANY_REDIRECTS
}
