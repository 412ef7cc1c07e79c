/*
 * Gson model for one page of the point list: the "content" array holds the Point entries,
 * alongside whatever fields are inherited from Tag.
 */
package com.zalravo.globalinnischool.point.model;

import com.zalravo.globalinnischool.common.network.model.Point;
import com.zalravo.globalinnischool.common.network.model.Tag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointContent extends Tag {

    @SerializedName("content")
    @Expose
    private Point[] content;

    public Point[] getContent() {
        return content;
    }

    public void setContent(Point[] content) {
        this.content = content;
    }
}
