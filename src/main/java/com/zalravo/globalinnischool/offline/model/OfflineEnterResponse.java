/*
 * Gson model of the reply to entering or cancelling an offline course. It holds meta plus a small
 * data object with a message and a learner type string.
 */
package com.zalravo.globalinnischool.offline.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineEnterResponse implements CommonResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("data")
    @Expose
    private Data data = null;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Data getData() {
        return data;
    }

    /**
     * Its two public fields carry no SerializedName, so Gson matches them to JSON keys spelled
     * exactly msg and learnerType.
     */
    public class Data {
        public String msg;

        public String learnerType;
    }
}
