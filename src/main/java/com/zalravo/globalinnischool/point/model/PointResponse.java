/*
 * Gson model of the point list reply: "data" holds one PointContent page and "meta" carries the
 * reply status. The presenter casts its parsed result to this type and passes getData() to the
 * view.
 */
package com.zalravo.globalinnischool.point.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointResponse implements CommonResponse {

    @SerializedName("data")
    @Expose
    private PointContent data;

    @SerializedName("meta")
    @Expose
    private Meta meta;

    public PointContent getData() {
        return data;
    }



    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {

    }
}
