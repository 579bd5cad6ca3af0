/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. Network delegate with the
 * browser's defaults; Browser calls it for each request: before the URL request, before sending
 * headers, auth required (true cancels), headers received, before redirect, response started
 * and completed. The stand-in keeps no cookies, so the cookie callbacks are never raised.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeRedirectParams;
import com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.HeadersReceivedParams;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.ResponseStartedParams;

import java.util.List;

public class DefaultNetworkDelegate {
    public boolean onCanGetCookies(String url, List cookies) {
        return true;
    }

    public boolean onCanSetCookies(String url, List cookies) {
        return true;
    }

    public boolean onAuthRequired(AuthRequiredParams params) {
        return true;
    }

    public void onBeforeURLRequest(BeforeURLRequestParams params) {
    }

    public void onBeforeSendHeaders(BeforeSendHeadersParams params) {
    }

    public void onBeforeRedirect(BeforeRedirectParams params) {
    }

    public void onResponseStarted(ResponseStartedParams params) {
    }

    public void onCompleted(RequestCompletedParams params) {
    }

    public void onHeadersReceived(HeadersReceivedParams params) {
    }
}
