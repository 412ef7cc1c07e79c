/*
 * Read-only Gson model keeping just the resourceUri key; Gson skips any other key the server
 * sends, and the URI is null when absent.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Thumbnail image of a course, category or filter.
 */
public class Thumbnail {
    @Expose
    @SerializedName("resourceUri")
    private String resourceUri;

    public String getResourceUri() {
        return resourceUri;
    }

    @Override
    public String toString() {
        return "Thumbnail{" +
                "resourceUri='" + resourceUri + '\'' +
                '}';
    }
}
