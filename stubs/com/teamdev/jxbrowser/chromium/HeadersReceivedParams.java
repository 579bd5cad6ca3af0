/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. The status line and headers of a
 * response. java.net.http does not expose the server's reason phrase, so the status line gives
 * the standard phrase for the code.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.List;
import java.util.Map;

public class HeadersReceivedParams {
    private final String url;
    private final HttpStatusLine statusLine;
    private final HttpHeadersEx headers;

    HeadersReceivedParams(String url, int statusCode, Map<String, List<String>> headers) {
        this.url = url;
        this.statusLine = new HttpStatusLine(statusCode);
        this.headers = new HttpHeadersEx(headers);
    }

    public String getURL() {
        return this.url;
    }

    public HttpStatusLine getStatusLine() {
        return this.statusLine;
    }

    public HttpHeadersEx getHeadersEx() {
        return this.headers;
    }

    public static class HttpStatusLine {
        private final int statusCode;

        HttpStatusLine(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getReasonPhrase() {
            switch (this.statusCode) {
                case 200: return "OK";
                case 201: return "Created";
                case 204: return "No Content";
                case 301: return "Moved Permanently";
                case 302: return "Found";
                case 303: return "See Other";
                case 304: return "Not Modified";
                case 307: return "Temporary Redirect";
                case 308: return "Permanent Redirect";
                case 400: return "Bad Request";
                case 401: return "Unauthorized";
                case 403: return "Forbidden";
                case 404: return "Not Found";
                case 410: return "Gone";
                case 429: return "Too Many Requests";
                case 500: return "Internal Server Error";
                case 502: return "Bad Gateway";
                case 503: return "Service Unavailable";
                case 504: return "Gateway Timeout";
                default: return "";
            }
        }

        @Override
        public String toString() {
            return this.statusCode + " " + this.getReasonPhrase();
        }
    }
}
