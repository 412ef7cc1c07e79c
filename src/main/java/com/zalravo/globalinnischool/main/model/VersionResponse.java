/*
 * Response pairing meta with a VersionData under data, which getData returns for FCMContract's
 * onBindVersion.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse implements CommonResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    private VersionData data;

    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Returns null when the response has no data key, so reaching the scheme needs a null check
     * first.
     */
    public VersionData getData() {
        return data;
    }
}
