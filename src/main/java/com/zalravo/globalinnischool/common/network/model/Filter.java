/*
 * Gson model for one filter node with its name, id, ordinal, depth and thumbnail, plus an array of
 * FilterChild entries. FilterChild has no children field of its own, so a parsed tree stops at two
 * levels.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Filter {
    /**
     * Null when the key is absent, so callers must check before looping.
     */
    @Expose
    @SerializedName("children")
    private FilterChild[] children;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("ordinal")
    private Integer ordinal;
    @Expose
    @SerializedName("depth")
    private Integer depth;
    @Expose
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;

    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public Integer getDepth() {
        return depth;
    }

    public FilterChild[] getChildren() {
        return children;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }
}
