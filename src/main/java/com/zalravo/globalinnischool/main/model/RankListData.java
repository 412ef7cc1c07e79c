/*
 * Extends Tag with the ranked entries under content, null when that key is absent; MainContract's
 * view binds it for the monthly ranking.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.model.Rank;
import com.zalravo.globalinnischool.common.network.model.Tag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankListData extends Tag {

    @SerializedName("content")
    @Expose
    private List<Rank> content = null;

    public List<Rank> getContent() {
        return content;
    }
}
