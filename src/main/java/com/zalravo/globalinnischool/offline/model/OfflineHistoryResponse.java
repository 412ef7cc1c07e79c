/*
 * Gson model of the offline history reply; OfflinePreseneter casts the parsed response to this
 * type and forwards getContentData to the history view.
 */
package com.zalravo.globalinnischool.offline.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineHistoryResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private OfflineHistoryData data;


    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public OfflineHistoryData getContentData() {
        return data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewListResponse{");
        sb.append("meta=").append(meta);
        sb.append(", Content=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
