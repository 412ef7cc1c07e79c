/*
 * Gson model of the present-point reply: a "data" object holding three integer totals (earn,
 * extinction and point) beside a "meta" object.
 */
package com.zalravo.globalinnischool.point.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointPresentResponse implements CommonResponse {

    @SerializedName("data")
    @Expose
    private PointPresentResponse.Data data;

    @SerializedName("meta")
    @Expose
    private Meta meta;

    public PointPresentResponse.Data getData() {
        return data;
    }



    public Meta getMeta() {
        return null;
    }

    public void setMeta(Meta meta) {

    }

    /**
     * Inner class filled from "data"; any of its int fields missing from the JSON keeps the Java
     * default of 0.
     */
    public class Data {
        public int earn;
        public int extinction;
        public int point;
    }
}
