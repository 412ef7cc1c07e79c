/*
 * Gson model for a file's metadata: its name and original name, content type, size, width and
 * height, duration, chunk and fail counts, its resource URI and the URIs of sub-files. Gson sets
 * the fields from their keys, and the getters are the only access, so every numeric value is boxed
 * and null when absent.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class File {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("chunkCount")
    private Integer chunkCount;
    /**
     * Float here, whereas IMedia declares duration as a Double.
     */
    @Expose
    @SerializedName("duration")
    private Float duration;
    @Expose
    @SerializedName("failCount")
    private Integer failCount;
    @Expose
    @SerializedName("height")
    private Integer height;
    @Expose
    @SerializedName("size")
    private Integer size;
    @Expose
    @SerializedName("width")
    private Integer width;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("originalName")
    private String originalName;
    @Expose
    @SerializedName("resourceUri")
    private String resourceUri;
    /**
     * Null, not an empty array, when the key is missing.
     */
    @Expose
    @SerializedName("subFileResourceUri")
    private String[] subFileResourceUri;

    public String getName() {
        return name;
    }

    public Integer getChunkCount() {
        return chunkCount;
    }

    public Float getDuration() {
        return duration;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getWidth() {
        return width;
    }

    public String getContentType() {
        return contentType;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public String[] getSubFileResourceUri() {
        return subFileResourceUri;
    }
}
