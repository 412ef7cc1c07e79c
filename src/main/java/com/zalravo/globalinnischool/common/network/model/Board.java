package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * One page of board articles: Tag's paging fields plus the articles under "content", which stays
 * null when that key is absent.
 */
public class Board extends Tag {

    @SerializedName("content")
    @Expose
    private BoardContent[] content = null;

    public BoardContent[] getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Board{" +
                "totalElements=" + totalElements +
                ", content=" + Arrays.toString(content) +
                '}';
    }
}
