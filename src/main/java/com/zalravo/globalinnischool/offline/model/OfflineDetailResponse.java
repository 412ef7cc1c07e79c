/*
 * Gson model of the offline course detail reply. Its data object is parsed into a ContentDetail,
 * which the detail presenter passes to the view after logging meta and data.
 */
package com.zalravo.globalinnischool.offline.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineDetailResponse implements CommonResponse{
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private ContentDetail data;


    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Returns the parsed data, or null when the reply had no data object.
     */
    public ContentDetail getContentData() {
        return data;
    }

    /**
     * Builds a one-line dump of meta and data, each through its own toString, which the
     * presenter's debug logging relies on.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewListResponse{");
        sb.append("meta=").append(meta);
        sb.append(", Content=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
