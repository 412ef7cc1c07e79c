/*
 * Gson model for one entry under a Filter, holding id, name, ordinal, depth and thumbnail, each
 * null when its key is absent. It declares no children field, so Gson skips any deeper entries in
 * the JSON.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterChild {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("ordinal")
    private Integer ordinal;
    @Expose
    @SerializedName("depth")
    private Integer depth;
    @Expose
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public Integer getDepth() {
        return depth;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
