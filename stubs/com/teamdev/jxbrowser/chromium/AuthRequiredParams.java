/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. A server's Basic authentication
 * challenge (401); the network delegate fills in the user name and password to answer it.
 */
package com.teamdev.jxbrowser.chromium;

public class AuthRequiredParams {
    private final String url;
    private final String host;
    private final int port;
    private final String scheme;
    String username;
    String password;

    AuthRequiredParams(String url, String host, int port, String scheme) {
        this.url = url;
        this.host = host;
        this.port = port;
        this.scheme = scheme;
    }

    public String getURL() {
        return this.url;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public String getScheme() {
        return this.scheme;
    }

    /**
     * The stand-in answers server challenges only.
     */
    public boolean isProxy() {
        return false;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "AuthRequiredParams[" + this.url + ", scheme=" + this.scheme + "]";
    }
}
