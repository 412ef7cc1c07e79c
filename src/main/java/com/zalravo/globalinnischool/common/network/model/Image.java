/*
 * Gson model with a getter and a setter for each of its five fields, so one instance can be parsed
 * from a response or filled in and written into a request; each field maps the JSON key of the
 * same name.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image file stored on the server (attachment, badge, banner, popup). The same shape is sent
 * back when a comment or question refers to uploaded images, and a member's profile is one.
 */
public class Image {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("originalName")
    private String originalName;
    /**
     * Boxed, so a missing size stays null and unboxing it to int throws NullPointerException; a
     * value beyond Integer's range fails parsing.
     */
    @Expose
    @SerializedName("size")
    private Integer size;
    @Expose
    @SerializedName("resourceUri")
    private String resourceUri;

    /**
     * Every field is a reference type, so each getter returns null when its key was absent.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    /**
     * Stored as given; nothing here checks the form of the URI.
     */
    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    @Override
    public String toString() {
        return "Image{" +
                "name='" + name + '\'' +
                ", contentType='" + contentType + '\'' +
                ", originalName='" + originalName + '\'' +
                ", size=" + size +
                ", resourceUri='" + resourceUri + '\'' +
                '}';
    }
}
