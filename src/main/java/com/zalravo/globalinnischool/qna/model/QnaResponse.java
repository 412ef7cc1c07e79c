/*
 * Gson target for the write and edit replies: the data key is parsed into the inner Data object,
 * and both presenter callbacks read its id through getData().getId(), so a reply with no data
 * throws at that call.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QnaResponse implements CommonResponse {

    @Expose
    @SerializedName("data")
    private Data data;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    public Data getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta item) {

    }

    public class Data {

        String id;

        public String getId() {
            return id;
        }

    }

}
