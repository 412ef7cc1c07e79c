package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member's profile image. ProfileActivity copies an uploaded image's metadata into it before the
 * member is sent back to the server.
 */
public class Profile {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("originalName")
    private String originalName;
    @Expose
    @SerializedName("size")
    private Integer size;
    @Expose
    @SerializedName("resourceUri")
    private String resourceUri;

    public void setName(String name) {
        this.name = name;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "name='" + name + '\'' +
                ", contentType='" + contentType + '\'' +
                ", originalName='" + originalName + '\'' +
                ", size=" + size +
                ", resourceUri='" + resourceUri + '\'' +
                '}';
    }
}
