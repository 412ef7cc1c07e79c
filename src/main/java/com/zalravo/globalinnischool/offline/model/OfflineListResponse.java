/*
 * Gson model of the offline course list reply. Its data object is parsed into ContentData, which
 * requestOfflineList hands to the list view.
 */
package com.zalravo.globalinnischool.offline.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineListResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private ContentData contentData = null;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public ContentData getContentData() {
        return contentData;
    }

    /**
     * Debug string of meta and the list content, each through its own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewListResponse{");
        sb.append("meta=").append(meta);
        sb.append(", NewListResponse=").append(contentData);
        sb.append('}');
        return sb.toString();
    }
}
