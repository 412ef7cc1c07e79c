/*
 * Gson model wrapping the response meta and a RankListData under data. getNewListData returns that
 * RankListData, or null when data was absent.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private RankListData rankListData = null;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public RankListData getNewListData() {
        return rankListData;
    }

    @Override
    public String toString() {
        // One-line debug text of meta and the rank list, each through its own toString.
        final StringBuilder sb = new StringBuilder("NewListResponse{");
        sb.append("meta=").append(meta);
        sb.append(", RankResponse=").append(rankListData);
        sb.append('}');
        return sb.toString();
    }
}
