package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A course's place in the category tree: the top category with its name and thumbnail, and the
 * sub-category under "child" (null when there is none).
 */
public class HCategory {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;
    @Expose
    @SerializedName("child")
    private HCategory child;

    public String getName() {
        return name;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public HCategory getChild() {
        return child;
    }

    @Override
    public String toString() {
        return "HCategory{" +
                "name='" + name + '\'' +
                ", thumbnail=" + thumbnail +
                ", child=" + child +
                '}';
    }
}
