/*
 * Gson target for the delete reply; data is a primitive boolean, so an absent or null data key
 * leaves it false, and requestDelete forwards that value to onDeleteResult.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QnaDeleteResponse implements CommonResponse {

    @Expose
    @SerializedName("data")
    private boolean data;

    @Expose
    @SerializedName("meta")
    private Meta meta;

    public boolean getData() {
        return data;
    }

    @Override
    public Meta getMeta() {
        return null;
    }

    @Override
    public void setMeta(Meta item) {

    }
}
