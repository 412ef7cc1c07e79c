/*
 * Carries only the response meta, with getMeta and setMeta as its whole CommonResponse
 * implementation; it declares no payload field.
 */
package com.zalravo.globalinnischool.main.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FCMResponse implements CommonResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("data")
    @Override
    public Meta getMeta() {
        return meta;
    }

    @Override
    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
