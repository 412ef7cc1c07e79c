/*
 * Gson model for a single-event reply: the "data" JSON field becomes one BoardContent, returned by
 * getData.
 */
package com.zalravo.globalinnischool.event.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventDetailResponse implements CommonResponse {
    @Expose
    @SerializedName("data")
    private BoardContent data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public BoardContent getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        // Always returns null, whatever was parsed into meta, and setMeta ignores its argument.
        return null;
    }

    @Override
    public void setMeta(Meta meta) {

    }
}
