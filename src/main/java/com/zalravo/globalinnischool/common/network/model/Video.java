package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video file stored on the server, attached to a comment. The id is boxed, so it is null when the
 * key is absent; callers test it for null to tell a real video from an empty one.
 */
public class Video {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("resourceUri")
    private String resourceUri;

    public Integer getId() {
        return id;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    @Override
    public String toString() {
        return "Video{" +
                "id=" + id +
                ", resourceUri='" + resourceUri + '\'' +
                '}';
    }
}
