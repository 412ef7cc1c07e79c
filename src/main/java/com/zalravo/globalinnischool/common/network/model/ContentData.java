package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of courses: Tag's paging fields (totalElements is the count of all matches) plus the
 * courses under "content", which stays null when that key is absent.
 */
public class ContentData extends Tag {

    @SerializedName("content")
    @Expose
    private List<Content> content = null;

    public List<Content> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ContentData{" +
                "totalElements=" + totalElements +
                ", content=" + content +
                '}';
    }
}
