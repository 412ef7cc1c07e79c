/*
 * Gson model for the new content list: meta plus a ContentData under data. getContentData exposes
 * it as the type that MainContract's onBindMainNewList accepts.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewListResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * The field name differs from the JSON key, so SerializedName is what binds it to data.
     */
    @SerializedName("data")
    @Expose
    private ContentData contentData = null;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public ContentData getContentData() {
        return contentData;
    }

    @Override
    public String toString() {
        // One-line debug string of meta and the content data.
        final StringBuilder sb = new StringBuilder("NewListResponse{");
        sb.append("meta=").append(meta);
        sb.append(", NewListResponse=").append(contentData);
        sb.append('}');
        return sb.toString();
    }
}
