/*
 * Plain stand-in for the embedded-Chromium browser library (com.teamdev.jxbrowser), which no
 * package registry serves. It has only the members this project calls. The request a ResourceHandler
 * decides on.
 */
package com.teamdev.jxbrowser.chromium;

public class ResourceParams {
    private final String url;
    private final ResourceType resourceType;

    ResourceParams(String url, ResourceType resourceType) {
        this.url = url;
        this.resourceType = resourceType;
    }

    public String getURL() {
        return this.url;
    }

    public ResourceType getResourceType() {
        return this.resourceType;
    }
}
